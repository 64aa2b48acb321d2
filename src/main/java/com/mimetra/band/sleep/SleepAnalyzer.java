/*
 * Relabels a time-ordered list of band activity records in place so that quiet stretches become
 * light or deep sleep. calcSleep first clears any earlier sleep labels, then fix_sport_data
 * patches zero-step records that sit just before movement. A single pass then classifies each
 * record with getType, grows a candidate idle span [start, stop] and hands it to analyzeSleep once
 * the span is long enough and is ended by activity or by the end of the list. Idle records left
 * over become REAL_IDLE.
 */
package com.mimetra.band.sleep;

import java.util.List;

/**
 * 睡眠计算模块
 *
 */
public class SleepAnalyzer {
	public static final int SLEEP_MIN_TIME_SEC = 45*60;//45分钟及以上才会判定为睡眠
	public static final int SLEEP_MIN_COUNT = 5;
	public static final int NO_SLEEP_MIN_COUNT = 3;
	public static final int DEEP_SLEEP_MIN_TIME_SEC = 900;//深睡眠不少于15分钟
	public static final int GOTO_SLEEP_MIN_COUNT = 4;
	public static final int LIGHT_ACTIVE_LEVEL = 160;

	public static final int UNKNOW = -1;
	public static final int IDLE = 0;
	public static final int WALKING = 1;
	public static final int RUNNING = 2;
	public static final int ACTIVE = 3;
	public static final int LIGHT_SLEEP = 4;
	public static final int DEEP_SLEEP = 5;
	public static final int REAL_IDLE = 6;

	/**
	 * zeroCount is the caller's count of consecutive idle-classified records, so a long record
	 * right after an idle one is always IDLE. For an idle-state record of 1800s with 5 steps and
	 * distance 150: 5 + 150/100 (integer division) = 6, which is not above 6, so IDLE. With
	 * distance 300 the sum is 8 and the result is ACTIVE.
	 */
	private int getType(DLPSportData data,int zeroCount) {
		if (data.state == RUNNING)
		{
			return RUNNING;
		}
		else if (data.state == WALKING || data.state == ACTIVE)
		{
			if(data.steps >= 40){
				return RUNNING;
			}

			if(data.duration > 60)
				return RUNNING;

			return WALKING;
		} else {
			Integer steps= data.steps;
			Integer distance= data.distance;
			Integer duration= data.duration;

			if(duration >= 2 * 60 * 60) {
				return RUNNING;
			}

			// A zero-step record counts as RUNNING and so ends an idle run; fix_sport_data gives
			// such records 2 steps when movement follows, which turns them into IDLE here.
			if(steps == 0)
				return RUNNING;

			if(steps >= 8)
				return RUNNING;


			if(duration >= 25 * 60) {
				if(zeroCount > 0)
					return IDLE;

				if(steps <= 3 )
					return IDLE;

				if(steps + distance / 100 <= 6)
					return IDLE;

				return ACTIVE;
			} else {
				if(steps <= 3 )
					return IDLE;
				if(steps + distance/100 <= 6)
					return IDLE;
				if(duration >= 10 * 60)
					return IDLE;

				return ACTIVE;
			}
		}
	}

	private void analyzeSleep(List<DLPSportData> list, int start, int stop)
	{
		// 空闲时长
		int empty_timelen = list.get(stop).getEnd() - list.get(start).begin;
		if(empty_timelen < SLEEP_MIN_TIME_SEC)
			return;

		// 单位步数消耗平均时长
		int sum_step = 0;
		// Steps are summed only over non-movement records, so sleep is judged by how little the
		// band moved while the wearer was otherwise still.
		for (int j=start;j<=stop;j++)
		{
			DLPSportData data = list.get(j);
			if ((data.state==WALKING) || (data.state==ACTIVE) || (data.state==RUNNING))
				continue;

			sum_step = sum_step + list.get(j).steps;
		}

		// Seconds per step. For a 3600s span with 20 idle steps this gives 180, which falls inside
		// the accepted 120 to 1000 range, so the span is relabelled.
		int avg_walk_speed = empty_timelen / sum_step;
		if(avg_walk_speed > 1000) {
			return;
		}

		if(avg_walk_speed < 120) {	// 平均移动速度快于120秒/步
			return;
		}

		for (int j=start;j<=stop;j++)
		{
			// 运动状态不做睡眠修改
			DLPSportData data = list.get(j);
			// Movement inside a sleep span is marked ACTIVE, which calcSleep turns back into
			// WALKING on the next run.
			if ((data.state==WALKING) || (data.state==ACTIVE)) {
				data.state = ACTIVE;
				continue;
			}
			if (data.state==RUNNING)
				continue;

			if(data.duration >= DEEP_SLEEP_MIN_TIME_SEC) {
				// 超过设定时长则标记为深睡眠
				data.state = DEEP_SLEEP;
			} else
				data.state = LIGHT_SLEEP;
		}
	}

	public List<DLPSportData> calcSleep(List<DLPSportData> list)
	{
		// Reverting earlier results means a list that has already been analysed can be analysed
		// again and give the same result.
		for (int i = 0; i < list.size(); i++) {
			if ((list.get(i).getState() == LIGHT_SLEEP) ||
					(list.get(i).getState() == DEEP_SLEEP) ||
					(list.get(i).getState() == REAL_IDLE)) {
				list.get(i).setState(IDLE);
			} else if (list.get(i).getState() == ACTIVE) {
				list.get(i).setState(WALKING);
			}
		}
		int records = 0;
		int start=0, stop=0;
		// inactive_point counts idle records since the current span began. active_point counts
		// non-idle records since stop last advanced, and only resets when stop advances.
		int inactive_point=0;
		int active_point = 0;
		
		fix_sport_data(list);

		for (int i=0;i<list.size();i++)
		{
			// 连续空闲记录数同时作为判定依据传入
			int type = getType(list.get(i), records);

			if (type == IDLE) {
				if (inactive_point==0)
				{
					stop = i;
					start = stop;
					records = 0;
				}
				records++;
				inactive_point++;
				// stop only moves forward once the run is past 5 idle records with at least two in
				// a row, or has 4 in a row. This means short idle blips do not stretch the span.
				if ((inactive_point>SLEEP_MIN_COUNT && records>1) || (records>=GOTO_SLEEP_MIN_COUNT))
				{
					stop = i;
					active_point=0;
				}
			} else {
				active_point++;
				int duration =  list.get(i).duration;
				int timelen = list.get(i).duration;
				if (inactive_point < SLEEP_MIN_COUNT)
				{
					inactive_point = 0;
				}
				else
				{
					// A span of at least 5 idle records is closed only by more than 3 active
					// records or by a single RUNNING one. Fewer active records keep it open, so a
					// brief wake can be bridged.
					if ((active_point>NO_SLEEP_MIN_COUNT) || (type==RUNNING)) {
						analyzeSleep(list, start, stop);
						inactive_point = 0;
					}
				}
				records = 0;
			}
		}

		// Closes a span that is still open when the list ends.
		if (inactive_point>=SLEEP_MIN_COUNT)
			analyzeSleep(list, start, stop);

		for (int i=0;i<list.size();i++) {
			if (list.get(i).getState() == IDLE) {
				list.get(i).setState(REAL_IDLE);
			}
		}

        return list;
    }

	/**
	 * Gives 2 steps to a zero-step record that is directly followed by movement. This makes
	 * getType read it as IDLE instead of RUNNING.
	 */
	private void fix_sport_data(List<DLPSportData> rawdata)
	{
		for (int i=0;i<rawdata.size();i++)
		{
			if (rawdata.get(i).getSteps()==0)
				if ((i+1<rawdata.size()) &&
						(rawdata.get(i+1).getState()==WALKING || rawdata.get(i+1).getState()==ACTIVE
								|| rawdata.get(i+1).getState()==RUNNING))
					rawdata.get(i).setSteps(2);
		}
	}
}
