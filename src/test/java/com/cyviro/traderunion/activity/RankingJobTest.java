/*
 * Covers the ranking screen, opened at the personal tab from tile rl1 and at the department tab
 * from tile rl2. The tests page through the personal ranking over users added by manyUsers. They
 * like a person and a branch and kick a member of the user's own branch. A like already given
 * through the server must be refused with the server's reason. Switching the period after a
 * pull-up must replace the rows, pulls against a stopped server must end, and the share board
 * offers four platforms. Expected counts come from the store's seed plus the added users.
 */
package com.cyviro.traderunion.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B3: the ranking screen's personal and department tabs. */
public class RankingJobTest extends AppTestCase {

    /** Opens the ranking from the dashboard tile, as the user does. */
    private KudongPaihangActivity openRanking(int tile) {
        HomeActivity home = home("zhangsan");
        home.findViewById(tile).performClick();
        return next(KudongPaihangActivity.class);
    }

    /** Adds users of the last branch, each with a day of steps, so that the ranking has pages. */
    private void manyUsers(int count) throws Exception {
        // reseed hands over the seed JSON for editing. Each added user copies users[4], so they
        // all share that user's branch.
        reseed(seed -> {
            JsonArray users = seed.getAsJsonArray("users");
            JsonArray days = seed.getAsJsonArray("day_records");
            for (int i = 0; i < count; i++) {
                // deepCopy gives an independent object, so setting id, name and nickname leaves
                // the seeded user unchanged.
                JsonObject u = users.get(4).getAsJsonObject().deepCopy();
                u.addProperty("id", 100 + i);
                u.addProperty("name", "user" + i);
                u.addProperty("nickname", "职工" + i);
                users.add(u);
                JsonObject d = new JsonObject();
                d.addProperty("user", 100 + i);
                d.addProperty("days_ago", 1);
                // Steps 1000 + i give every added user a distinct count, 1000 to 1024 for 25
                // users, all recorded one day back.
                d.addProperty("steps", 1000 + i);
                days.add(d);
            }
        });
    }

    @Test
    public void personalTabShowsOwnRowLikesAndPagesWithoutRepeats() throws Exception {
        manyUsers(25);
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl1);
        PullToRefreshListView pull = (PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview);
        ListView list = pull.getRefreshableView();
        // btn4 selects the all-time period.
        ranking.findViewById(R.id.fragment_kudong_paihag_geren_btn4).performClick();
        // 21 rows are the own row plus a page of 20. The wait also needs 赵六 at row 1, so rows of
        // the previous period no longer count.
        waitFor("all-time ranking", () -> list.getCount() == 21 && "赵六".equals(text(row(list, 1), R.id.fragment_geren_item_tv2)));
        View own = row(list, 0);
        assertEquals("张三", text(own, R.id.fragment_geren_item_tv2));
        // The own row shows rank 2, and its like box is disabled.
        assertEquals("2", text(own, R.id.fragment_geren_item_tv1));
        assertFalse(own.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan).isEnabled());

        View zhaoliu = row(list, 1);
        assertEquals("38900", text(zhaoliu, R.id.fragment_geren_item_tv3));
        ((CheckBox) zhaoliu.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan)).performClick();
        // The like is stored against user 4, who is the person in row 1.
        waitFor("like stored", () -> store.likeCount(4) == 1);
        waitFor("like count shown", () -> "1".equals(text(row(list, 1), R.id.fragment_kudong_paihang_geren_item_tvzannum)));
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan)).isChecked());
        assertEquals("1", text(row(list, 0), R.id.fragment_kudong_paihang_geren_item_tvzannum));

        pull(pull, true);
        // After the pull-up, 31 rows are the own row plus 30 ranked rows. The loop starts at 1 to
        // skip the own row, and 30 distinct names mean the new page repeats nobody. The last row
        // carries rank 30.
        waitFor("next page", () -> list.getCount() == 31);
        Set<String> names = new HashSet<>();
        for (int i = 1; i < list.getCount(); i++) {
            names.add(text(row(list, i), R.id.fragment_geren_item_tv2));
        }
        assertEquals(30, names.size());
        assertEquals("30", text(row(list, 30), R.id.fragment_geren_item_tv1));
    }

    @Test
    public void likeGivenOnAnotherPhoneShowsTheServersReason() {
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl1);
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview)).getRefreshableView();
        waitFor("today's ranking", () -> list.getCount() == 6);
        // User 1 likes user 4 straight through the server, as another phone would, after the list
        // has loaded, so the row still shows 0 likes.
        call(1, "likeuser", "like_user_id", "4");
        View zhaoliu = row(list, 4);
        assertEquals("赵六", text(zhaoliu, R.id.fragment_geren_item_tv2));
        ((CheckBox) zhaoliu.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan)).performClick();
        waitFor("reason", () -> "今天已经赞过了".equals(lastToast()));
        // After the refusal the count shown stays 0, and the store keeps its single like.
        assertEquals("0", text(zhaoliu, R.id.fragment_kudong_paihang_geren_item_tvzannum));
        assertEquals(1, store.likeCount(4));
    }

    @Test
    public void departmentTabLikesBranchesAndKicksMembers() {
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl2);
        ListView branches = ((PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview1)).getRefreshableView();
        // The department tab lists three branches, and the header names the user's own branch.
        waitFor("branch ranking", () -> branches.getCount() == 3);
        assertEquals("工会办公室", ((TextView) ranking.findViewById(R.id.fragment_bumen_tv2)).getText().toString());
        View last = row(branches, 2);
        assertEquals("后勤部", text(last, R.id.fragment_bumen_item_tv2));
        ((CheckBox) last.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan)).performClick();
        waitFor("branch like shown", () -> "1".equals(text(last, R.id.fragment_kudong_paihang_geren_item_tvzannum)));
        // The branch like is stored for branch id 3, the last row.
        assertEquals(1, store.branchLikeCount(3));

        // Clicking the own-branch header loads its member list.
        ranking.findViewById(R.id.paihang_bumen_ll_top).performClick();
        ListView members = ((PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview_output)).getRefreshableView();
        waitFor("members of the own branch", () -> members.getCount() == 2);
        View lisi = row(members, 1);
        assertEquals("李四", text(lisi, R.id.fragment_bumen_output_item_tv1));
        ((CheckBox) lisi.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan_1)).performClick();
        // The kick is stored for user 2, 李四 in row 1.
        waitFor("kick stored", () -> store.kickCount(2) == 1);
        waitFor("kick count shown", () -> "1".equals(text(row(members, 1), R.id.fragment_bumen_output_item_tvnum)));
        // the kick list is fetched again, so a rebuilt row keeps the kick
        waitFor("kick list reloaded", () -> {
            ((android.widget.BaseAdapter) members.getAdapter()).notifyDataSetChanged();
            // The adapter is refreshed on each check, so the box is read from a rebuilt row until
            // it shows checked.
            return ((CheckBox) row(members, 1).findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan_1)).isChecked();
        });
    }

    @Test
    public void periodSwitchAfterPullUpReplacesTheBranchRows() {
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl2);
        PullToRefreshListView pull = (PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview1);
        ListView branches = pull.getRefreshableView();
        waitFor("branch ranking", () -> branches.getCount() == 3);
        // The day-period header text is kept so that both the switch away and the switch back can
        // be detected by comparing with it.
        String day = text(ranking, R.id.fragment_bumen_tv3);
        ranking.findViewById(R.id.fragment_kudong_paihag_bumen_btn4).performClick();
        waitFor("all-time header", () -> !day.equals(text(ranking, R.id.fragment_bumen_tv3)));
        // Pulling up under the all-time period loads a further page before the switch back.
        pull(pull, true);
        settle(500);
        ranking.findViewById(R.id.fragment_kudong_paihag_bumen_btn1).performClick();
        waitFor("day header again", () -> day.equals(text(ranking, R.id.fragment_bumen_tv3)));
        settle(300);
        // Still three rows after switching back shows the day rows replaced the pulled rows
        // instead of being added to them.
        assertEquals(3, branches.getCount());
    }

    @Test
    public void pullsEndWhenTheServerCannotBeReached() {
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl2);
        PullToRefreshListView branches = (PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview1);
        waitFor("branch ranking", () -> branches.getRefreshableView().getCount() == 3);
        ranking.findViewById(R.id.paihang_bumen_ll_top).performClick();
        PullToRefreshListView members = (PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview_output);
        waitFor("members", () -> members.getRefreshableView().getCount() == 2);
        // The right title button switches to the personal tab, whose list holds 6 rows.
        ranking.findViewById(R.id.kudong_paihang_tvtitle_right).performClick();
        settle(200);
        PullToRefreshListView people = (PullToRefreshListView) ranking.findViewById(R.id.fragment_kudong_paihang_bumen_listview);
        waitFor("personal ranking", () -> people.getRefreshableView().getCount() == 6);
        // The server stops only after all three lists have loaded.
        server.stop();
        pullToTheEnd(people, members, branches);
    }

    @Test
    public void shareOffersFourPlatformsAndReportsTheShare() {
        KudongPaihangActivity ranking = openRanking(R.id.fragment_index_rl2);
        ranking.findViewById(R.id.paihang_activity_tvfenxiang).performClick();
        android.app.Dialog board = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first child of the board's content root holds one button per platform.
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, buttons.getChildCount());
        // Clicking the fourth platform completes a share and shows the success toast.
        buttons.getChildAt(3).performClick();
        assertEquals("分享成功啦", lastToast());
    }
}
