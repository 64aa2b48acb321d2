/*
 * Drives the union's list screens under Robolectric: each test logs a seeded user in with home,
 * opens a screen by a tap or by start, waits for its list to fill from the test server and checks
 * the rows, the titles and the web page a tapped row starts. The helpers work as one chain: list
 * finds the list view, tap clicks a row's body and reads the intent the application recorded, and
 * assertPage checks that the intent names WebViewActivity with the expected title and the
 * server-relative url.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.fragment.FragmentVip;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** B5: the union's lists, the club and activity screens and the score shop page. */
public class UnionListsJobTest extends AppTestCase {

    /**
     * Every list screen here uses the same view id, so one helper serves the dashboard, activity,
     * club and my-activity screens.
     */
    private static ListView list(android.app.Activity screen) {
        return (ListView) screen.findViewById(R.id.fragment_message_listview);
    }

    /** Taps the row and returns the page it opens. */
    private Intent tap(ListView list, int position) {
        row(list, position).findViewById(R.id.fragment_message_item_llbody).performClick();
        // Robolectric records started activities instead of launching them, so the result is the
        // intent the click queued, or null if the row starts nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertPage(Intent page, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));
        // The url extra is absolute, so the expected value joins the test server's base url with
        // the path, for example the base plus "/pages/a2.html".
        assertEquals(server.baseUrl() + url, page.getStringExtra("url"));
    }

    @Test
    public void dashboardListsOpenTheirPages() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.fragmentindex_rl).performClick();
        IndexTradeActivity board = next(IndexTradeActivity.class);
        // The list fills asynchronously, so the test waits for the seeded count of 3 before
        // tapping row 1.
        waitFor("activities", () -> list(board).getCount() == 3);
        assertPage(tap(list(board), 1), "家园宣传板", "/pages/a2.html");

        home.findViewById(R.id.fragmentindex_r3).performClick();
        IndexActivityActivity votes = next(IndexActivityActivity.class);
        waitFor("votes", () -> list(votes).getCount() == 2);
        assertEquals("家园表决台", text(votes, R.id.common_title_tv));
        assertPage(tap(list(votes), 0), "家园表决台", "/pages/v1.html");
    }

    @Test
    public void activityScreenShowsTheListOfItsIndex() {
        home("zhangsan");
        String[] titles = {"工会活动", "协会管理"};
        int[] counts = {3, 2};
        // Index 1 expects the first title and 3 rows, and index 2 expects the second title and 2
        // rows; both arrays are read at index - 1.
        for (int index = 1; index <= 2; index++) {
            IndexActivityActivity screen = start(IndexActivityActivity.class,
                    new Intent(app, IndexActivityActivity.class).putExtra("index", index));
            // Copied into a local so that the lambda captures an effectively final value.
            int count = counts[index - 1];
            waitFor("list " + index, () -> list(screen).getCount() == count);
            assertEquals(titles[index - 1], text(screen, R.id.common_title_tv));
        }
    }

    @Test
    public void myActivitiesFromTheAccountTabOrTheReasonWhenNone() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_account).performClick();
        // Lets the tab switch finish so that the account fragment's row exists before it is
        // clicked.
        settle(200);
        home.findViewById(R.id.fragmentaccount_rl3).performClick();
        MyTradeActivity mine = started(MyTradeActivity.class);
        waitFor("my activities", () -> list(mine).getCount() == 2);
        assertPage(tap(list(mine), 0), "我的活动", "/pages/a1.html");

        // Logs in another user whose account has no activities, so the screen shows the reason
        // instead of a list.
        home("zhaoliu");
        MyTradeActivity none = start(MyTradeActivity.class);
        waitFor("reason", () -> "您还没有参加活动".equals(text(none, R.id.mytrade_tvtips)));
        // While the reason is shown, the list stays hidden.
        assertFalse(list(none).isShown());
    }

    @Test
    public void screensNothingOpensShowTheirData() {
        HomeActivity home = home("zhangsan");
        ClubManagerActivity clubs = start(ClubManagerActivity.class);
        waitFor("associations", () -> list(clubs).getCount() == 2);
        assertPage(tap(list(clubs), 1), "俱乐部", "/pages/g2.html");

        KudongActivity kudong = start(KudongActivity.class);
        ListView today = (ListView) kudong.findViewById(R.id.fragmentindex_kudong_listview);
        // Read without waiting, because the five rows are in place as soon as the screen starts.
        assertEquals(5, today.getCount());
        assertEquals("今日步数", ((TextView) row(today, 0).findViewById(android.R.id.text1)).getText().toString());
        kudong.findViewById(R.id.fragment_kudong_paihang_ll).performClick();
        Intent ranking = shadowOf(app).getNextStartedActivity();
        assertEquals(KudongPaihangActivity.class.getName(), ranking.getComponent().getClassName());
        // With a default of 0 the check fails if the extra is missing, so the ranking must be
        // asked to show index 1.
        assertEquals(1, ranking.getIntExtra("INDEX_SHOW", 0));
        KudongDetailsActivity details = start(KudongDetailsActivity.class);
        details.findViewById(R.id.fragment_kudong_paihang_ll).performClick();
        assertEquals(KudongPaihangActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        VipDetailsActivity vip = start(VipDetailsActivity.class);
        assertEquals("民主管理", text(vip, R.id.common_title_tv));

        // commitNow attaches the fragment synchronously, so its web view can be found on the next
        // line.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, new FragmentVip()).commitNow();
        WebView shop = (WebView) home.findViewById(R.id.fragment_vip_webview);
        waitFor("score shop", () -> (server.baseUrl() + "/shop/").equals(shadowOf(shop).getLastLoadedUrl()));
        assertEquals("家园惠场", text(home, R.id.common_title_tv));
    }
}
