/*
 * Checks how synced band records become a day's blocks, sessions and totals. The first test runs
 * through the app: it binds a band, waits for the history read to end, then loads the previous day
 * and checks its sum. The other two build blocks by hand, newest first, and call the session
 * builder directly.
 */
package cn.dalrerel.sdk.bong;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.util.Constant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Sum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F1: a Bong sync's raw records turned into stored blocks, the day's sessions and its sum. */
public class BongDataJobTest extends AppTestCase {

    @Test
    public void syncedRecordsGiveTheDaysBlocksSessionsAndSum() {
        bind("zhangsan", "bong3HR");
        waitFor("history read", () -> Constant.oneSyncOver);
        Calendar day = Calendar.getInstance();
        // Noon of the previous day picks a day that has already ended, well away from either
        // midnight.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        List<BongBlock> sessions = BongBlockLoader.loadDayBlocks(day.getTimeInMillis());
        Sum sum = BongSessionBuilder.summarize(sessions);
        assertEquals(12000, sum.getStep());
        // Sleep length is in minutes here: one eight-hour night gives 8 * 60 = 480.
        assertEquals(8 * 60, sum.getSleepTimeLength());
        assertEquals(1, sum.getSleepTimes());
        BongBlock night = sessions.get(sessions.size() - 1);
        assertTrue(BongSessionBuilder.isSleepBlock(night));

        day.set(Calendar.HOUR_OF_DAY, 0);
        // Block times are epoch seconds, and the window covers the 24 hours from there.
        long start = day.getTimeInMillis() / 1000;
        for (BongBlock block : BongSdk.getBongBlockByTime(start, start + 24 * 3600)) {
            // the wearer never swims, so no block counts swim strokes
            assertEquals(0, block.getCycles());
        }
    }

    /**
     * Builds a block with only start, end and type set, so every other field keeps its default.
     */
    private static BongBlock block(long start, long end, int type) {
        BongBlock b = new BongBlock();
        b.setStart_time(start);
        b.setEnd_time(end);
        b.setPresent_type(type);
        return b;
    }

    @Test
    public void aGapInTheDayBecomesAFillerSession() {
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the current milliseconds in place, and the division by 1000 drops
        // them.
        day.set(2026, Calendar.MARCH, 10, 0, 0, 0);
        long midnight = day.getTimeInMillis() / 1000;
        List<BongBlock> newestFirst = new ArrayList<>();
        newestFirst.add(block(midnight + 11 * 3600, midnight + 12 * 3600, 5));
        newestFirst.add(block(midnight + 10 * 3600, midnight + 10 * 3600 + 1800, 7));
        // This block starts an hour before midnight and ends at seven, so it runs into the day.
        newestFirst.add(block(midnight - 3600, midnight + 7 * 3600, 3));
        List<BongBlock> dayBlocks = BongSessionBuilder.getBongDayBlocks(newestFirst, day);
        // The expected count is three blocks plus two fillers, one for 07:00-10:00 and one for
        // 10:30-11:00. Newest first, index 1 is the later filler: type 200, starting at 10:30.
        assertEquals(5, dayBlocks.size());
        assertEquals(200, dayBlocks.get(1).getPresent_type());
        assertEquals(midnight + 10 * 3600 + 1800, dayBlocks.get(1).getStart_time());
        List<Integer> types = new ArrayList<>();
        // A copy is passed in so that getSessions cannot change dayBlocks.
        for (BongBlock session : BongSessionBuilder.getSessions(new ArrayList<>(dayBlocks))) {
            types.add(session.getPresent_type());
        }
        assertTrue(types.toString(), types.contains(200));
    }

    @Test
    public void aBlockOfAnUnhandledTypeAfterAWalkLeavesTheNightItsOwnSession() {
        long nine = 1773133200L;
        List<BongBlock> newestFirst = new ArrayList<>();
        newestFirst.add(block(nine + 2400, nine + 6000, 3));
        newestFirst.add(block(nine + 1800, nine + 2400, 16));
        newestFirst.add(block(nine, nine + 1800, 10));
        // The blocks cover nine to nine+1800 (type 10), then to nine+2400 (type 16), then to
        // nine+6000 (type 3). The newest session must be sleep, and the older one must end at
        // nine+1800, so it excludes the type-16 block.
        List<BongBlock> sessions = BongSessionBuilder.getSessions(newestFirst);
        assertEquals(2, sessions.size());
        assertTrue(BongSessionBuilder.isSleepBlock(sessions.get(0)));
        assertEquals(nine + 1800, sessions.get(1).getEnd_time());
    }
}
