/*
 * Checks the dashboard, message and health tabs of HomeActivity under Robolectric: the figures
 * loaded for the seeded user, the tiles and the screens they start, the release dialog and the
 * reason shown for an empty health list. Tests may reseed the test data before home logs the user
 * in. Started screens are read from the intents Robolectric records, and an earlier intent is
 * drained first so that each read belongs to the tap just before it.
 */
package com.cyviro.traderunion.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.HomeActivity;
import com.cyviro.traderunion.activity.IndexActivityActivity;
import com.cyviro.traderunion.activity.IndexJifenActivity;
import com.cyviro.traderunion.activity.IndexSleepActivity;
import com.cyviro.traderunion.activity.IndexSportHistoryActivity;
import com.cyviro.traderunion.activity.IndexTradeActivity;
import com.cyviro.traderunion.activity.KudongPaihangActivity;
import com.cyviro.traderunion.activity.SportOrSleepActivity;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.activity.conversation.ConversationListActivity;
import com.cyviro.traderunion.view.ImageCycleView;
import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1 and B2: the dashboard and the message and health tabs. */
public class DashboardJobTest extends AppTestCase {

    private Intent nextIntent() {
        // Pops the next recorded start, or returns null when none is left; each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Intent intent, Class<?> screen, String title, String url) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        // The url extra is absolute: the test server's base url plus the path.
        assertEquals(server.baseUrl() + url, intent.getStringExtra("url"));
    }

    @Test
    public void dashboardShowsTheUsersFiguresAndOpensItsTiles() {
        HomeActivity home = home("zhangsan");
        // The figures arrive asynchronously, so the test waits on one of them before reading the
        // others.
        waitFor("home figures", () -> "32000".equals(text(home, R.id.rl1_tv_temp6)));
        assertEquals("1", text(home, R.id.rl1_tv_temp1));
        assertEquals("1", text(home, R.id.rl1_tv_temp2));
        assertEquals("3", text(home, R.id.rl1_tv_temp5));
        // The score figure must match what the store holds for user 1.
        assertEquals(String.valueOf(store.score(1)), text(home, R.id.rl1_tv_temp3));
        assertEquals("春季健步走活动开始报名啦", text(home, R.id.fragmentindex_tv_activity));
        assertTrue(dialogTexts().contains("您还没有绑定手环"));

        home.findViewById(R.id.fragmentindex_tv_activity).performClick();
        assertOpens(nextIntent(), WebViewActivity.class, "最新活动", "/pages/notice.html");
        ImageCycleView banners = (ImageCycleView) home.findViewById(R.id.ad_view);
        // The banner is tapped through the first child of its pager.
        banners.getViewPager().getChildAt(0).performClick();
        assertOpens(nextIntent(), WebViewActivity.class, "员工家园", "/pages/banner1.html");

        int[] tiles = {R.id.fragment_index_rl1, R.id.fragment_index_rl2, R.id.fragment_index_rl4, R.id.fragment_index_rl5,
                R.id.fragment_index_rl6, R.id.fragment_index_rounderprogress, R.id.fragmentindex_rl, R.id.fragmentindex_r2,
                R.id.fragmentindex_r3};
        // Each tile maps to the screen at the same index.
        Class<?>[] screens = {KudongPaihangActivity.class, KudongPaihangActivity.class, IndexJifenActivity.class,
                IndexSleepActivity.class, IndexSportHistoryActivity.class, SportOrSleepActivity.class,
                IndexTradeActivity.class, ConversationListActivity.class, IndexActivityActivity.class};
        // Discards one recorded start so that the loop reads each tile's intent in order.
        nextIntent();
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent intent = nextIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i < 2) {
                // The first tile must ask the ranking for index 2; for the second tile 1 is also
                // the default, so a missing extra passes too.
                assertEquals(i == 0 ? 2 : 1, intent.getIntExtra("INDEX_SHOW", 1));
            }
        }
    }

    @Test
    public void newerReleaseAsksToUpdateAndAnOptionalOneCanBePutOff() throws Exception {
        // Reseeding the release's curver before login makes the app find a newer version.
        reseed(seed -> seed.getAsJsonObject("union").getAsJsonObject("release").addProperty("curver", "1.2"));
        HomeActivity home = home("zhangsan");
        waitFor("update dialog", () -> dialogTexts().contains("已是最新版本") && dialogTexts().contains("新版本"));
        // Cancelling the dialog puts the update off, and the home screen must stay open
        // afterwards.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        settle(100);
        assertFalse(home.isFinishing());
    }

    @Test
    public void experienceUserWithoutStepCounterStillSeesTheDashboard() {
        HomeActivity home = home("wangwu");
        // The device check produces this dialog for wangwu, yet the figures still load.
        assertTrue(dialogTexts().contains("您的手机设备不支持距离传感器，所以不能本地计步。"));
        waitFor("home figures", () -> "13500".equals(text(home, R.id.rl1_tv_temp6)));
        // Coming back to the dashboard must keep the same figure.
        revisitDashboard(home);
        assertEquals("13500", text(home, R.id.rl1_tv_temp6));
    }

    @Test
    public void messageRowsWithAUrlOpenTheirPage() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_message).performClick();
        // The list belongs to the message fragment and may be absent until the tab switch
        // completes, so the null check guards the cast.
        waitFor("messages", () -> home.findViewById(R.id.fragment_message_listview) != null
                && ((ListView) home.findViewById(R.id.fragment_message_listview)).getCount() == 3);
        ListView list = (ListView) home.findViewById(R.id.fragment_message_listview);
        // Drains a start recorded earlier so that the next read is the row's.
        nextIntent();
        row(list, 0).findViewById(R.id.fragment_message_item_llbody).performClick();
        assertOpens(nextIntent(), WebViewActivity.class, "家园四季风", "/pages/m1.html");
        row(list, 2).findViewById(R.id.fragment_message_item_llbody).performClick();
        // The third row has no url, so tapping it starts nothing.
        assertNull(nextIntent());
    }

    @Test
    public void healthTabWithoutItemsShowsTheServersReason() throws Exception {
        // An empty health array leaves the tab with no items to show.
        reseed(seed -> seed.getAsJsonObject("union").add("health", new JsonArray()));
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_activity).performClick();
        waitFor("tip", () -> home.findViewById(R.id.fragment_bodylist_message_tv_tips) != null
                && "暂无养生资讯".equals(text(home, R.id.fragment_bodylist_message_tv_tips)));
        // While the tip is shown, the list is hidden.
        assertFalse(home.findViewById(R.id.fragment_activity_listview).isShown());
    }
}
