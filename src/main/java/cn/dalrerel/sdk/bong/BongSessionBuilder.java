/*
 * Cuts one day out of a newest-first block list and groups it into sessions. getBongDayBlocks uses
 * findBongDayStart to locate the first block of the day and of the next day, preferring a sleep
 * run checked by validateSleepSession, then fills gaps with mendBlockGaps. getSessions merges
 * same-type neighbours, feeds the blocks oldest first through a queue to a combine method chosen
 * by the head's present type, and returns the sessions newest first. summarize totals a session
 * list.
 */
package cn.dalrerel.sdk.bong;

import android.util.Log;

import cn.dalrerel.sdk.AppLogger;
import cn.dalrerel.sdk.protocol.block.data.model.BlockItem;
import cn.dalrerel.sdk.protocol.block.data.model.BlockRecord;
import cn.dalrerel.sdk.protocol.block.data.model.BongPresentType;
import cn.dalrerel.sdk.model.BlockSession;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.SleepSession;
import cn.dalrerel.sdk.model.Sum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 计算一天的数据
 * 
 * @see BongBlock
 * 
 */
public class BongSessionBuilder {

	public static final String TAG = "a";

	private static Comparator<BlockItem> itemComparator = new Comparator<BlockItem>() {
		@Override
		public int compare(BlockItem lhs, BlockItem rhs) {
			return (int) (lhs.time - rhs.time);
		}
	};

	private static Comparator<BlockRecord> recordComparator = new Comparator<BlockRecord>() {
		@Override
		public int compare(BlockRecord lhs, BlockRecord rhs) {
			return (int) (lhs.time - rhs.time);
		}
	};

	/**
	 * blocks must be newest first, so the day's first block has the highest index of the day and
	 * is named end. The result is a subList view of blocks, so gap fillers that mendBlockGaps
	 * inserts also appear in blocks. cal is moved one day forward.
	 */
	public static List<BongBlock> getBongDayBlocks(List<BongBlock> blocks, Calendar cal) {
		if (blocks == null || cal == null) {
			return null;
		}

		BongBlock end = findBongDayStart(blocks, blocks.size() - 1, cal);

		if (end == null) {
			return null;
		}

		// The next day's first block is searched for only among blocks newer than end, and the +1
		// below excludes it from the slice.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		BongBlock start = findBongDayStart(blocks, blocks.indexOf(end), cal);

		int startIndex;
		if (start == null) {
			// Without a next-day start, the slice begins at the newest block that ends by the next
			// day's midnight.
			Calendar dayStart = Calendar.getInstance();
			dayStart.setTime(cal.getTime());
			dayStart.set(Calendar.HOUR_OF_DAY, 0);
			dayStart.set(Calendar.MINUTE, 0);
			dayStart.set(Calendar.SECOND, 0);
			long ms = TimeUnit.MILLISECONDS.toSeconds(dayStart.getTimeInMillis());
			for (int si = 0; si < blocks.size(); si++) {
				BongBlock bb = blocks.get(si);
				if (bb.getEnd_time() <= ms) {
					start = bb;
					break;
				}
			}
			startIndex = blocks.indexOf(start);
		} else {
			startIndex = blocks.indexOf(start) + 1;
		}
		List<BongBlock> ret = blocks.subList(startIndex, blocks.indexOf(end) + 1);

		AppLogger.i(TAG, "getBongDayBlocks start:" + end.toString());
		AppLogger.i(TAG, "getBongDayBlocks end  :" + start.toString());
		mendBlockGaps(ret);
		return ret;
	}

	public static final int GAP_THRESHOLD_SECONDS = (int) TimeUnit.MINUTES.toSeconds(5);

	/**
	 * Compares neighbours, where b1 is the newer block and b2 the older. A gap of 2 to 300 seconds
	 * is split between them: a 7-second gap moves b1's start back 3 and b2's end forward 4. A
	 * longer gap gets a type-200 block spanning it, inserted between them, and the next pass then
	 * sees a zero gap. Gaps of 1 second or less are left alone.
	 */
	private static List<BongBlock> mendBlockGaps(final List<BongBlock> blocks) {
		if (blocks.size() < 2) {
			return blocks;
		}
		for (int i = 0; i < blocks.size() - 1; i++) {
			BongBlock b1 = blocks.get(i);
			BongBlock b2 = blocks.get(i + 1);
			long gap = b1.getStart_time() - b2.getEnd_time();
			if (gap <= GAP_THRESHOLD_SECONDS && gap > 1) {
				Log.e(TAG, "mendingBlockList found gap less than 5 minute");
				long gap2 = gap / 2;
				long toB1 = gap2;
				long toB2 = gap2;
				if (gap % 2 != 0) {
					// 补到下一个块上去，多的一秒没什么关系
					toB2 += 1;
				}
				b1.setStart_time(b1.getStart_time() - toB1);
				b2.setEnd_time(b2.getEnd_time() + toB2);
			} else if (gap > GAP_THRESHOLD_SECONDS) {
				Log.e(TAG, "mendingBlockList found gap more than 5 minute");
				BongBlock bb = new BongBlock();
				bb.setPresent_type(200);
				bb.setEnd_time(b1.getStart_time());
				bb.setStart_time(b2.getEnd_time());
				blocks.add(i + 1, bb);
			}
		}
		return blocks;
	}

	/**
	 * Scans from index en toward newer blocks. The natural start is the oldest block ending after
	 * exptDay's midnight. From there, among blocks starting by 03:00, the first sleep block is
	 * checked by validateSleepSession against 16:00 the day before and 23:59:59 that day. The
	 * opening block of a valid run is returned, else the natural start, and null if no block ends
	 * after midnight.
	 */
	private static BongBlock findBongDayStart(List<BongBlock> blocks, int en, Calendar exptDay) {
		if (blocks == null || blocks.size() <= en) {
			return null;
		}
		BongBlock nature = null;
		BongBlock ret = null;
		Calendar c = Calendar.getInstance();
		c.setTime(exptDay.getTime());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long minTime = TimeUnit.MILLISECONDS.toSeconds(c.getTimeInMillis());
		c.set(Calendar.HOUR_OF_DAY, 3);
		// 如果开始块的的结束时间超过三点钟
		long tooLate = TimeUnit.MILLISECONDS.toSeconds(c.getTimeInMillis());

		// 向前找到第一个开始块
		int i = en;
		for (; i >= 0; i--) {
			BongBlock bong1 = blocks.get(i);
			if (bong1.getEnd_time() > minTime) { // 只需要结束时间晚于0点
				nature = bong1;
				break;
			}
		}
		if (nature == null) {
			return null;
		}
		AppLogger.i(TAG, "findBongDayStart found nature start:" + nature);
		// 从开始块继续向前找到第一个睡眠块
		for (; i >= 0; i--) {
			BongBlock bong1 = blocks.get(i);
			if (bong1.getStart_time() > tooLate) { // 开始时间晚于第3小时，属非法
				break;
			}
			if (isSleepBlock(bong1)) {
				ret = bong1;
				break;
			}
		}
		if (ret == null) {
			// 找起始数据块，直接使用开始块
			AppLogger.i(TAG, "findBongDayStart not found sleep block, nature:" + nature);
			return nature;
		}
		c.setTime(exptDay.getTime());
		// Calendar is lenient, so on the 1st this rolls back to the last day of the previous
		// month.
		c.set(Calendar.DAY_OF_MONTH, exptDay.get(Calendar.DAY_OF_MONTH) - 1);
		c.set(Calendar.HOUR_OF_DAY, 16);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		long startLatest = c.getTimeInMillis() / 1000;
		c.setTime(exptDay.getTime());
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		long endLatest = c.getTimeInMillis() / 1000;
		BongBlock first = validateSleepSession(blocks, ret, startLatest, endLatest);
		if (first == null) {
			AppLogger.i(TAG, "findBongDayStart invalid first:" + nature);
			return nature;
		} else {
			AppLogger.i(TAG, "findBongDayStart found first:" + first);
			return first;
		}
	}

	/**
	 * target must be a sleep block. First the code scans toward newer blocks for the newest block
	 * of the sleep run. It fails if a block ending after endMax comes first, and reaching index 0
	 * counts as found. It then scans toward older blocks for the run's opening block, failing if
	 * one starts before startMin or if the run reaches the oldest block of the list.
	 */
	private static BongBlock validateSleepSession(List<BongBlock> blocks, BongBlock target, long startMin, long endMax) {
		BongBlock ret = null;
		if (!isSleepBlock(target)) {
			AppLogger.i(TAG, "validateSleepSession not sleep block");
			return null;
		}
		boolean c = false;
		// 检查结尾
		int j = blocks.indexOf(target);
		for (; j > 0; j--) {
			BongBlock oj = blocks.get(j);
			if (oj.getEnd_time() > endMax) {
				AppLogger.i(TAG, "validateSleepSession beyond legal end");
				break;
			}
			if (isSleepBlock(oj) && !isSleepBlock(blocks.get(j - 1))) {
				// 第一块睡眠是结尾
				AppLogger.i(TAG, "validateSleepSession find end:" + oj);
				c = true;
				break;
			}
		}
		if (j == 0) {
			c = true;
		}
		if (!c) {
			// 未找到终点块
			AppLogger.i(TAG, "validateSleepSession not found end");
			return null;
		}
		// 寻找开始
		int i = blocks.indexOf(target);
		for (; i < blocks.size() - 1; i++) {
			ret = blocks.get(i);
			if (ret.getStart_time() < startMin) { // 开始时间早于前一天16点，属非法
				ret = null;
				break;
			}
			if (isSleepBlock(ret) && !isSleepBlock(blocks.get(i + 1))) {
				// 睡眠开头
				break;
			}
		}
		if (i >= blocks.size() - 1) {
			// 未找到睡眠开头
			ret = null;
		}
		AppLogger.i(TAG, "validateSleepSession found stat " + ret);
		return ret;
	}

	/**
	 * combineSleep counts type 4 as waking and type 3 as deep sleep; the rest of the sleep types
	 * count as light sleep.
	 */
	public static boolean isSleepBlock(BongBlock bb) {
		return bb.getPresent_type() == 3 || bb.getPresent_type() == 2
				|| bb.getPresent_type() == 4;
	}

	public static boolean isActivityBlock(BongBlock bb) {
		if (bb == null) {
			return false;
		}
		return bb.getPresent_type() == 10 || bb.getPresent_type() == 14
				|| bb.getPresent_type() == 11 || bb.getPresent_type() == 12
				|| bb.getPresent_type() == 13 || bb.getPresent_type() == 9;
	}

	/**
	 * Type 7 counts as transition here, so it can join or end an activity session in combineBong,
	 * yet getSessions sends a type-7 head to combineLight.
	 */
	private static boolean isTransitionBlock(BongBlock bb) {
		return bb.getPresent_type() == 6 || bb.getPresent_type() == 7
				|| bb.getPresent_type() == 5 || bb.getPresent_type() == 8;
	}

	/**
	 * 先将相同类型的相邻块连接起来，再按类型组合成会话 <br>
	 * 
	 * @param _blocks
	 * @return
	 */
	public static List<BongBlock> getSessions(List<BongBlock> _blocks) {
		if (_blocks == null) {
			return null;
		}
		// 先将块连接起来
		List<BongBlock> blocks = new ArrayList<BongBlock>();
		BongBlock first = null;
		for (int i = 0; i < _blocks.size(); i++) {
			BongBlock cur = _blocks.get(i);
			if (first != null) {
				if (first.getPresent_type() == cur.getPresent_type()) {
					// 连块
					first.combine(cur);
				} else {
					// 新块
					blocks.add(first);
					first = cur;
				}
			} else {
				first = cur;
			}
		}
		if (first != null) {
			blocks.add(first);
		}
		// Reversing puts the oldest block at the queue head, so each combine method consumes
		// blocks forward in time. The result is reversed back below.
		Collections.reverse(blocks);
		LinkedList<BongBlock> que = new LinkedList<BongBlock>(blocks);

		List<BongBlock> ret = new ArrayList<BongBlock>();
		// Every case consumes at least the head block, which keeps the loop finite. Types 15 and
		// 200 pass through unchanged, and unknown types are dropped.
		while (!que.isEmpty()) {
			first = que.peek();
			switch (first.getPresent_type()) {
			case 0:
				ret.add(combineNoWear(que, que.poll()));
				break;
			case 1:
				ret.add(combineWake(que, que.poll()));
				break;
			case 2:
			case 3:
			case 4:
				ret.add(combineSleep(que));
				break;
			case 5:
			case 6:
			case 8:
				ret.add(combineTransition(que));
				break;
			case 7:
				ret.add(combineLight(que, que.poll()));
				break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				ret.add(combineBong(que));
				break;
			case 15:
				ret.add(que.poll());
				break;
			case 200:
				ret.add(que.poll());
				break;
			default:
				que.poll();
				Log.e(TAG, "getSession unhandled type");
				break;
			}
		}
		Collections.reverse(ret);
		return ret;
	}

	private static BongBlock combineNoWear(LinkedList<BongBlock> que, BongBlock first) {
		AppLogger.i(TAG, "combineNoWear first " + first.toString());
		while (!que.isEmpty() && que.peek().getPresent_type() == 0) {
			// 无知时间块
			BongBlock bb = que.poll();
			AppLogger.i(TAG, "combineNoWear bb " + bb.toString());
			first.setEnd_time(bb.getEnd_time());
		}
		return first;
	}

	private static BongBlock combineWake(LinkedList<BongBlock> que, BongBlock first) {
		while (!que.isEmpty() && que.peek().getPresent_type() == 1) {
			// 醒的时间块
			BongBlock bb = que.poll();
			first.setEnd_time(bb.getEnd_time());
		}
		return first;
	}

	private static final long MIN_IDLE_SECONDS = TimeUnit.MINUTES.toSeconds(30);

	/**
	 * Collects blocks until a type 0 to 4, 15 or 200 block, or until a transition run of at least
	 * 30 minutes. Shorter transition runs are absorbed one block at a time without adding to any
	 * counter: 10 plus 10 minutes is absorbed, while 20 plus 15 minutes ends the session. Unknown
	 * types are dropped.
	 */
	private static BlockSession combineBong(LinkedList<BongBlock> que) {
		BlockSession ret = new BlockSession();
		int walksec = 0;
		int slowwalksec = 0;
		int runsec = 0;
		int towalksec = 0;
		int torunsec = 0;
		int seatsec = 0;
		while (!que.isEmpty()) {
			BongBlock first = que.peek();
			int type = first.getPresent_type();
			if (type == 0 || type == 1 || type == 3
					|| type == 2 || type == 4) {
				break;
			} else if (type == 14) {
				seatsec += first.getEnd_time() - first.getStart_time();
			} else if (type == 11) {
				runsec += first.getEnd_time() - first.getStart_time();
			} else if (type == 12) {
				torunsec += first.getEnd_time() - first.getStart_time();
			} else if (type == 13) {
				towalksec += first.getEnd_time() - first.getStart_time();
			} else if (type == 9) {
				slowwalksec += first.getEnd_time() - first.getStart_time();
			} else if (type == 10) {
				walksec += first.getEnd_time() - first.getStart_time();
			} else if (isTransitionBlock(first)) {
				long tslen = 0;
				for (int i = 0; i < que.size(); i++) {
					BongBlock bb = que.get(i);
					if (isTransitionBlock(bb)) {
						tslen += bb.getTimeLength();
					} else {
						break;
					}
				}
				if (tslen >= MIN_IDLE_SECONDS) {
					break;
				}
			} else if (type == 200) {
				break;
			} else if (type == 15) {
				break;
			} else {
				// 未定义类型，拆包
				que.poll();
				Log.e(TAG, "combineBong unhandled type:" + BongPresentType.valueOf(first.getPresent_type()));
				continue;
			}
			ret.addBlock(que.poll());
		}
		int i = walksec;
		if (slowwalksec > i) {
			i = slowwalksec;
		}
		if (runsec > i) {
			i = runsec;
		}
		if (seatsec > i) {
			i = seatsec;
		}
		if (torunsec > i) {
			i = torunsec;
		}
		if (towalksec > i) {
			i = towalksec;
		}
		// The type with the most seconds wins, and ties go in the order 10, 14, 11, 12, 13, 9. For
		// example, 600 s of type 10 and 600 s of type 14 give type 10.
		if (i == walksec) {
			ret.setPresent_type(10);
		} else if (i == seatsec) {
			ret.setPresent_type(14);
		} else if (i == runsec) {
			ret.setPresent_type(11);
		} else if (i == torunsec) {
			ret.setPresent_type(12);
		} else if (i == towalksec) {
			ret.setPresent_type(13);
		} else if (i == slowwalksec) {
			ret.setPresent_type(9);
		} else {
			Log.e(TAG, "combineBong wrong type");
		}
		return ret;
	}

	private static final long FULL_SLEEP_SECONDS = TimeUnit.HOURS.toSeconds(8);

	private static SleepSession combineSleep(LinkedList<BongBlock> que) {
		SleepSession ret = new SleepSession();
		ret.setPresent_type(3);
		int wakenTimes = 0;
		int wakeLen = 0;
		int deepSleepLen = 0;
		int lightSleepLen = 0;
		while (!que.isEmpty() && isSleepBlock(que.peek())) {
			BongBlock first = que.peek();
			if (first.getPresent_type() == 4) {
				wakenTimes++;
				wakeLen += first.getTimeLength();
			} else if (first.getPresent_type() == 3) {
				deepSleepLen += first.getTimeLength();
			} else {
				lightSleepLen += first.getTimeLength();
			}
			ret.addBlock(que.poll());
		}
		// Quality starts from the length against 8 hours, from 4 at 95% down to 1 below 45%. It
		// loses 0.5 for one waking and 1 for more, gains up to 1 for length above 110% and up to 1
		// for deep sleep above 45%, takes the start-hour penalty, and is capped at 5. For example,
		// 7.7 h with two wakings, 3 h deep and a 23:00 start scores 4 - 1 + 0.5 = 3.5.
		long sleepLen = ret.getTimeLength();
		float quality = 0;
		if (sleepLen >= FULL_SLEEP_SECONDS * .95f) {
			// 1. 睡眠长度
			quality = 4.0f;
		} else if (sleepLen >= FULL_SLEEP_SECONDS * .88f) {
			quality = 3.5f;
		} else if (sleepLen >= FULL_SLEEP_SECONDS * .75f) {
			quality = 3.0f;
		} else if (sleepLen >= FULL_SLEEP_SECONDS * .5f) {
			quality = 2.5f;
		} else if (sleepLen >= FULL_SLEEP_SECONDS * .45f) {
			quality = 2.0f;
		} else {
			quality = 1.0f;
		}
		AppLogger.i(TAG, "combineSleep s1:" + quality + " sleepLen:" + (float) sleepLen / 3600);
		// 2. 清醒次数
		if (wakenTimes == 1) {
			quality -= .5f;
		} else if (wakenTimes >= 2) {
			quality -= 1;
		}
		AppLogger.i(TAG, "combineSleep s2:" + quality + " interrupt:" + wakenTimes);
		// 3. 睡眠总长度
		if (sleepLen > FULL_SLEEP_SECONDS * 1.1f) {
			quality += 1;
		} else if (sleepLen > FULL_SLEEP_SECONDS * 1.05) {
			quality += .5;
		}
		AppLogger.i(TAG, "combineSleep s3:" + quality);
		// 4. 深度睡眠长度
		if (deepSleepLen > FULL_SLEEP_SECONDS * .45f) {
			quality += 1;
		} else if (deepSleepLen > FULL_SLEEP_SECONDS * .35f) {
			quality += .5;
		}
		AppLogger.i(TAG, "combineSleep s4:" + quality + " deepSleepLen:" + (float) deepSleepLen / 3600);
		// 5. 睡眠时间，太晚则惩罚
		long start_time = ret.getStart_time();
		Calendar gc = Calendar.getInstance();
		gc.setTimeInMillis(start_time * 1000);
		int hour = gc.get(Calendar.HOUR_OF_DAY);
		// A start in the midnight hour costs 0.5, a start from 01:00 to 15:59 costs 1, and a start
		// from 16:00 on costs nothing.
		if (hour >= 0 && hour <= 0) {
			quality -= .5;
		} else if (hour > 0 && hour < 16) {
			quality -= 1;
		}
		AppLogger.i(TAG, "combineSleep s5:" + quality + " st:" + gc.getTime());
		if (quality > 5) {
			quality = 5;
		}

		ret.setSleepQuality(quality);
		ret.setWakeTimeLen(wakeLen);
		ret.setWakeTimes(wakenTimes);
		ret.setDeepSleepLen(deepSleepLen);
		ret.setLightSleepLen(lightSleepLen);
		return ret;
	}

	private static BlockSession combineLight(LinkedList<BongBlock> que, BongBlock first) {
		BlockSession ret = new BlockSession();
		ret.addBlock(first);
		while (!que.isEmpty() && que.peek().getPresent_type() == 7) {
			first = que.poll();
			ret.addBlock(first);
		}
		ret.setPresent_type(7);
		return ret;
	}

	private static BlockSession combineTransition(LinkedList<BongBlock> que) {
		BlockSession ret = new BlockSession();
		while (!que.isEmpty()
				&& (que.peek().getPresent_type() == 6 || que.peek().getPresent_type() == 5 || que
						.peek().getPresent_type() == 8)) {
			ret.addBlock(que.poll());
		}
		ret.setPresent_type(5);
		return ret;
	}

	public static Sum summarize(List<BongBlock> session) {
		Sum sum = new Sum();
		// A SleepSession has type 3, so it counts as sleep. The sum keeps the best session
		// quality, not an average. Energy, distance and steps are added for every block.
		for (BongBlock b : session) {
			// sleep_stat
			if (isSleepBlock(b)) {
				sum.setSleepTimeLength(sum.getSleepTimeLength() + b.getTimeLength());
				sum.setSleepTimes(sum.getSleepTimes() + 1);
				if (b instanceof SleepSession) {
					SleepSession ss = (SleepSession) b;
					if (sum.getSleepQuality() < ss.getSleepQuality()) {
						sum.setSleepQuality(ss.getSleepQuality());
					}
				}
			}
			sum.setCalories(sum.getCalories() + b.getEnergy());
			sum.setDistance(sum.getDistance() + b.getDistance());
			sum.setStep(sum.getStep() + b.getSteps());

		}
		sum.setSleepTimeLength(sum.getSleepTimeLength() / 60);
		sum.setCalories(sum.getCalories() * 4.186f);// 转成焦耳
		return sum;
	}
}
