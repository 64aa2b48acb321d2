/*
 * Holds one band detail record on a 30-second grid, where 2880 units make one day. The start is
 * split into dayIndex (whole days) and begin (units within that day), and duration is a count of
 * units. The DLPSportData constructor turns epoch seconds into this grid after adding the local
 * time zone offset, so day boundaries fall at local midnight. getStart and getEnd rebuild absolute
 * unit counts, and getDayTime formats them as GMT, which shows that shifted local clock time.
 */
package com.mimetra.band.ui;

import com.mimetra.band.sleep.DLPSportData;
import com.mimetra.band.sleep.SleepAnalyzer;
import com.mimetra.utils.TimeZoneHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 从手环拿到的数据结构
 */
public class BRDetailData {
	public static final int STATE_IDLE = 0;
	public static final int STATE_WALKING = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_SLEEP_ACTIVE = 3;
	public static final int STATE_SLEEP_LIGHT = 4;
	public static final int STATE_SLEEP_DEEP = 5;
	public static final int STATE_REAL_IDLE = 6;

	/**
	 * Fields marked transient are left out by Java serialization and by serializers that honour
	 * the modifier. Only state, begin, duration, steps and distance are written.
	 */
	private transient int dayIndex;
	private transient boolean isSleep;	// 睡眠状态(state=4/5)
	private int state;
	private int begin;
	private int duration;
	private int steps;
	private int distance;

	private transient int stepsPart;
	private transient int distancePart;

	public int getDistancePart() {
		return distancePart;
	}

	public void setDistancePart(int distancePart) {
		this.distancePart = distancePart;
	}

	public int getStepsPart() {
		return stepsPart;
	}

	public void setStepsPart(int stepsPart) {
		this.stepsPart = stepsPart;
	}

	@Override
	public String toString() {
		return "BRDetailData [begin=" + getDayTime(this.dayIndex, this.begin) + ", isSleep=" + isSleep + ", state=" + state + ", begin=" + begin + ", duration=" + duration + ", steps=" + steps + ", distance=" + distance + ", dayindex=" +dayIndex+ "]";
	}

	public BRDetailData(int start, int end, int state, boolean isSleep, int steps, int distance) {
		super();
		// start and end are absolute 30-second unit counts. Example: start 2881 gives dayIndex 1
		// and begin 1, and end 2891 gives duration 10.
		this.dayIndex = start/2880;
		this.begin = start%2880;
		this.duration = end - start;
		this.state = state;
		this.isSleep = isSleep;
		this.steps = steps;
		this.distance = distance;
	}

	public BRDetailData(int dayIndex, boolean isSleep, int state, int begin, int duration, int steps, int distance) {
		super();
		this.dayIndex = dayIndex;
		this.isSleep = isSleep;
		this.state = state;
		this.begin = begin;
		this.duration = duration;
		this.steps = steps;
		this.distance = distance;
	}

	public BRDetailData() {
	}

	public BRDetailData(DLPSportData dlpSportData) {
		// SleepAnalyzer and this class use the same numbers for each state, so the mapping keeps
		// the value and marks only states 4 and 5 as sleep. Any other state passes through
		// unchanged.
		int localState = dlpSportData.getState();
		boolean tmpIsSleep = false;
		if (dlpSportData.getState() == SleepAnalyzer.LIGHT_SLEEP) {
			localState = STATE_SLEEP_LIGHT;
			tmpIsSleep = true;
		} else if (dlpSportData.getState() == SleepAnalyzer.DEEP_SLEEP) {
			localState = STATE_SLEEP_DEEP;
			tmpIsSleep = true;
		} else if (dlpSportData.getState() == SleepAnalyzer.ACTIVE) {
			localState = STATE_SLEEP_ACTIVE;
		} else if (dlpSportData.getState() == SleepAnalyzer.REAL_IDLE) {
			localState = STATE_REAL_IDLE;
		}
		int beginS = dlpSportData.getBegin() + TimeZoneHelper.getTimeZoneOffsetSecond();
		// Example: with a zero offset, begin 86430 seconds becomes unit 2881, which is day 1, unit
		// 1. Any remainder under 30 seconds is dropped at both ends, so duration can round to 0
		// units.
		int start = (int) (beginS / 30);
		int end = (int) ((dlpSportData.getEnd() + TimeZoneHelper.getTimeZoneOffsetSecond()) / 30);
		int theSteps = dlpSportData.getSteps();
		int theDistance = dlpSportData.getDistance();

		this.dayIndex = start/2880;
		this.begin = start%2880;
		this.duration = end - start;
		this.state = localState;
		this.isSleep = tmpIsSleep;
		this.steps = theSteps;
		this.distance = theDistance;
	}

	/**
	 * @return the dayIndex
	 */
	public int getDayIndex() {
		return dayIndex;
	}

	/**
	 * @param dayIndex the dayIndex to set
	 */
	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

	public boolean isSleep() {
		return isSleep;
	}

	public void setSleep(boolean isSleep) {
		this.isSleep = isSleep;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return the steps
	 */
	public int getSteps() {
		return steps;
	}

	/**
	 * @param steps the steps to set
	 */
	public void setSteps(int steps) {
		this.steps = steps;
	}

	/**
	 * @return the distance
	 */
	public int getDistance() {
		return distance;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	/**
	 * 工具方法（仅用于查看）：返回实际无运算的开始计数数值。
	 * 
	 * @return
	 */
	public int getStart() {
		// Undoes the day split. For dayIndex 1 and begin 1 this gives 2881, and getEnd adds
		// duration on top.
		return this.dayIndex*2880 + this.begin;
	}
	/**
	 * 工具方法（仅用于查看）：返回实际无运算的结束计数数值。
	 * 
	 * @return
	 */
	public int getEnd() {
		return this.dayIndex*2880 + this.begin + this.duration;
	}

	/**
	 * 根据天序号和计数数值获得GMT时间字符串
	 *
	 * @param dayIndex
	 * @param dayOccur
	 * @return
	 */
	public String getDayTime(int dayIndex, int dayOccur) {
		// Each unit is 30 seconds and each day is 86400 seconds. Example: dayIndex 1 and dayOccur
		// 2 give 86460 seconds, which prints as 00:01:00 on the day after the epoch.
		Date mDate = new Date((dayIndex*2880*30 + dayOccur*30) * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(mDate.getTime()));
	}
}
