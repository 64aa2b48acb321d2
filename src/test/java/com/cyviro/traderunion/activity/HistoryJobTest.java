/*
 * Opens the score, sleep and step histories from their dashboard tiles and checks their lists. The
 * step test sends 25 day records through setdayrecord and pages through them with pull-up and
 * pull-down. The score and sleep tests read the seeded rows, and the sleep test also switches the
 * band type. The last test opens all three screens, stops the server and pulls each list to its
 * end.
 */
package com.cyviro.traderunion.activity;

import android.view.View;
import android.widget.ListView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** B4: the score, sleep and step histories, paged by twenty. */
public class HistoryJobTest extends AppTestCase {

    /**
     * Gives the day that lies days before today as yyyy-MM-dd, the form sent in the records and
     * shown in the first column of the rows.
     */
    private static String daysAgo(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
    }

    /**
     * Logs in as zhangsan on each call, clicks the given tile and returns the next started screen
     * of the wanted class.
     */
    private <T extends android.app.Activity> T openFromTile(int tile, Class<T> screen) {
        HomeActivity home = home("zhangsan");
        home.findViewById(tile).performClick();
        return next(screen);
    }

    /**
     * The three history screens share this list id.
     */
    private static PullToRefreshListView list(android.app.Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.fragment_index_jifen_listview);
    }

    @Test
    public void stepHistoryPagesWithoutRepeatsAndReloads() {
        // Builds a JSON array for days 4 to 28 ago, 25 records in all. Each record has total_step
        // 1000 * i and calory i, so 4 days ago carries 4000 steps. The comma is left out before
        // the first element.
        StringBuilder data = new StringBuilder("[");
        for (int i = 4; i < 29; i++) {
            data.append(i > 4 ? "," : "").append("{\"day\":\"").append(daysAgo(i))
                    .append("\",\"total_step\":").append(1000 * i).append(",\"total_distance\":1.5,\"calory\":").append(i).append("}");
        }
        call(1, "setdayrecord", "data", data.append("]").toString());
        IndexSportHistoryActivity screen = openFromTile(R.id.fragment_index_rl6, IndexSportHistoryActivity.class);
        PullToRefreshListView pull = list(screen);
        ListView rows = pull.getRefreshableView();
        waitFor("first page", () -> rows.getCount() == 20);
        // Row 0 is yesterday with 11200 steps, which is not one of the built records, so the
        // newest rows come from the store's own seed.
        View first = row(rows, 0);
        assertEquals(daysAgo(1), text(first, R.id.index_jifen_item_tv1));
        assertEquals("11200", text(first, R.id.index_jifen_item_tv2));
        pull(pull, true);
        // 28 rows are the first 20 plus 8 more. The set of 28 distinct days shows the second page
        // repeats none of the first.
        waitFor("second page", () -> rows.getCount() == 28);
        Set<String> days = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            days.add(text(row(rows, i), R.id.index_jifen_item_tv1));
        }
        assertEquals(28, days.size());
        // A pull-up past the last record must end with the no-more toast.
        pull(pull, true);
        waitFor("no more", () -> "没有更多数据啦".equals(lastToast()));
        // Pulling down reloads from the start, so the count falls back to one page of 20.
        pull(pull, false);
        waitFor("reloaded", () -> rows.getCount() == 20);
    }

    @Test
    public void scoreHistoryShowsEachDaysPoints() {
        IndexJifenActivity screen = openFromTile(R.id.fragment_index_rl4, IndexJifenActivity.class);
        ListView rows = list(screen).getRefreshableView();
        waitFor("scores", () -> rows.getCount() == 3);
        View third = row(rows, 2);
        assertEquals("12500", text(third, R.id.index_jifen_item_tv2));
        // The points column is "+" followed by the store's own dayScore for 12500 steps, so the
        // expectation follows the server's scoring rule.
        assertEquals("+" + tradeunion.server.Store.dayScore(12500), text(third, R.id.index_jifen_item_tv3));
    }

    @Test
    public void sleepHistoryShowsDeepSleepOnlyForTheAirBand() {
        IndexSleepActivity air = openFromTile(R.id.fragment_index_rl5, IndexSleepActivity.class);
        ListView rows = list(air).getRefreshableView();
        waitFor("sleep", () -> rows.getCount() == 2);
        View row = row(rows, 0);
        assertEquals("300", text(row, R.id.index_sleep_item_tv3));
        assertEquals("120", text(row, R.id.index_sleep_item_tv4));
        assertEquals("80", text(row, R.id.index_sleep_item_tv5));

        // Setting watch_type to 2 changes the row layout. Row 0 then has no tv3 view, and the 300
        // shown in tv3 above appears in tv4.
        MyApplication.getInstance().getSp().edit().putInt("watch_type", 2).commit();
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.fragment_index_rl5).performClick();
        IndexSleepActivity bong = started(IndexSleepActivity.class);
        ListView rows2 = list(bong).getRefreshableView();
        waitFor("sleep", () -> rows2.getCount() == 2);
        assertEquals(null, row(rows2, 0).findViewById(R.id.index_sleep_item_tv3));
        assertEquals("300", text(row(rows2, 0), R.id.index_sleep_item_tv4));
    }

    @Test
    public void pullsEndWhenTheServerCannotBeReached() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.fragment_index_rl4).performClick();
        PullToRefreshListView scores = list(next(IndexJifenActivity.class));
        home.findViewById(R.id.fragment_index_rl5).performClick();
        PullToRefreshListView sleep = list(next(IndexSleepActivity.class));
        home.findViewById(R.id.fragment_index_rl6).performClick();
        PullToRefreshListView steps = list(next(IndexSportHistoryActivity.class));
        // Waiting 300 ms lets the three first loads finish before the server stops, so the pulls
        // meet only an unreachable server.
        settle(300);
        server.stop();
        pullToTheEnd(scores, sleep, steps);
    }
}
