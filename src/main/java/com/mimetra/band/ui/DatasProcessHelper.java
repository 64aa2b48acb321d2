/*
 * Turns band sport records into daily figures: it aligns a device timestamp to a day boundary,
 * sums durations, copies computed sleep states back onto records, and groups date-ordered records
 * into one DaySynopic per local date. The detailed path takes DLPSportData and wraps each item as
 * BRDetailData, whose start and duration count 30-second units. It shifts the requested range by a
 * time zone offset into day indexes of 2880 units and runs the per-day counter for each index, all
 * writing into one shared DetailChartCountData. That counter walks every record in order to find
 * the chosen day's sleep totals and its bed and wake times. mergeSrcData separately folds the
 * wrapped records into five-minute slices across a two-day window, and the parseReport methods
 * chain SleepDataHelper, this counting and a conversion to hours into a SleepData.
 */
package com.mimetra.band.ui;

import com.mimetra.band.dto.DaySynopic;
import com.mimetra.band.dto.SleepData;
import com.mimetra.band.dto.SportRecord;
import com.mimetra.band.sleep.DLPSportData;
import com.mimetra.band.sleep.SleepDataHelper;
import com.mimetra.utils.CommonUtils;
import com.mimetra.utils.TimeZoneHelper;
import com.mimetra.utils._Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatasProcessHelper
{
	private static String TAG = DatasProcessHelper.class.getSimpleName();

	// 天
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	// 24小时的秒数
	public static final int ONE_DAY = 86400;
	// 1小时的秒数
	public static final int ONE_HOUR = 3600;

	/**
	 * Length in seconds of one slice in the daily detail view; mergeSrcData divides second offsets
	 * by it to get five-minute slice indexes, so changing it changes every StepsPart and
	 * DistancePart value written there.
	 */
	static int SLICE_TIME_FOR_DAILY_VIEW = 5 * 60;

	static int CURSOR_POSITION = 4 * 60 + 40;

	/**
	 * 校正设备某条记录的真实每日0点值后返回。
	 * 
	 * @param deviceTimestampFirst 手环该条记录的第一条数据时间戳。
	 * @param deviceTimestamp 手环该条记录的真实时间戳。
	 */
	public static long calcDeviceToday(long deviceTimestampFirst, long deviceTimestamp)
	{
	    // 计算相对时间与真实时间偏移量
		long offsetFromTime = deviceTimestamp - (deviceTimestampFirst % ONE_DAY);
    	// The offset is folded into -43200..43200 so the device and real clocks are matched to the
    	// nearest day boundary; with deviceTimestampFirst 100000 (13600 into its day) and
    	// deviceTimestamp 80000, the raw offset 66400 becomes -20000.
    	if(offsetFromTime > (ONE_DAY /2)){
    		offsetFromTime -= ONE_DAY;
    	} else if(offsetFromTime < -(ONE_DAY /2)){
    		offsetFromTime += ONE_DAY;
    	}
    	// 算出每日0点的真实时间戳
    	long timestamp_deviceOfToday = ((deviceTimestampFirst + offsetFromTime) / ONE_DAY ) * ONE_DAY + 1;
    	
    	// Continuing that example, (100000 - 20000) / 86400 * 86400 + 1 gives 1: the result always
    	// lands one second past a multiple of ONE_DAY.
    	return timestamp_deviceOfToday;
	}
	
	/**
	 * 计算传入的所有运动记录的总时长。
	 */
	public static long cascatedSportDataDuration(List<SportRecord> srs)
	{
		long toalDuration = 0;
		// A null or empty list yields 0; each duration goes through CommonUtils.getIntValue before
		// being added to the long total.
		if (srs != null && srs.size() > 0)
		{
			for (SportRecord sr : srs)
			{
				toalDuration += CommonUtils.getIntValue(sr.getDuration());
			}
		}
		return toalDuration;
	}

	/**
	 * 把计算后得到的睡眠状态逐条写入到{@link SportRecord}对象的state属性里。
	 * 
	 * @param list_sr 原始的、无sleep state的对象List
	 * @param list_sr_has_sleepstate 已计算过sleep state的对象List
	 * @return 传入的{@link SportRecord} List对象（已回填sleep state）
	 */
	public static List<SportRecord> putSleepStateFromSleepResult(List<SportRecord> list_sr, List<DLPSportData> list_sr_has_sleepstate)
	{
		if(list_sr == null || list_sr_has_sleepstate == null){
			System.out.println("【回填睡眠state出错了】datasNoSleepState="+list_sr+",datasHasSleepState="+list_sr_has_sleepstate+"！");
			return list_sr;
		}
		// States are matched by position, so both lists must be the same length and in the same
		// order; on a mismatch the records are returned untouched.
		if(list_sr.size() != list_sr_has_sleepstate.size()){
			System.out.println("【回填睡眠state出错了】datasNoSleepState.size()="+list_sr.size()+" [!=] datasHasSleepState.size()="+list_sr_has_sleepstate.size()+"！");
			return list_sr;
		}
		
		for(int index = 0; index < list_sr.size(); index++){
			SportRecord sr = list_sr.get(index);
			DLPSportData sportData = list_sr_has_sleepstate.get(index);
			// A null entry on either side leaves that record's state unchanged; records are
			// changed in place and the same list object is returned.
			if(sr != null && sportData != null){
				sr.setState(String.valueOf(sportData.getState()));
			}
		}

		return list_sr;
	}
	
	/**
	 * 把传过来的所有单条运动记录按日汇总成天概要对象List，data_date2的时分秒固定为：00:00:00.000。
	 * 
	 * @param datas 要计算的原始运动记录列表
	 * @return 汇总计算后的天概要List
	 */
	public static List<DaySynopic> convertSportDatasToSynopics(List<SportRecord> datas)
	{
		// Records are grouped by runs of equal getLocalDate values, so the input must be ordered
		// by date: a date that reappears after another date yields a second synopsis for it. Null
		// or empty input gives an empty list.
		List<DaySynopic> daySynopics = new ArrayList<DaySynopic>();

		if (datas != null && datas.size() > 0)
		{
			String tmp_data_date = null;
			
			int run_duration = 0;
			int run_step = 0;
			int run_distance = 0;

			int work_duration = 0;
			int work_step = 0;
			int work_distance = 0;

			int sleep_duration = 0;
			int soft_sleep_duration = 0;

			for (int index = 0; index < datas.size(); index++)
			{
				SportRecord s = datas.get(index);

				String state = s.getState();
				
				// The first record only sets the current date key; a synopsis is emitted when a
				// record with a different date arrives, before that record is added to the freshly
				// reset totals.
				if(tmp_data_date == null){
					
					tmp_data_date = s.getLocalDate();
				}
				else if (!tmp_data_date.equals(s.getLocalDate()))
				{
					DaySynopic synopic = new DaySynopic();
					
					synopic.setData_date(tmp_data_date);
					synopic.setData_date2(tmp_data_date+" 00:00:00.000");

					synopic.setRun_duration(String.valueOf(run_duration));
					synopic.setRun_step(String.valueOf(run_step));
					synopic.setRun_distance(String.valueOf(run_distance));

					synopic.setWork_duration(String.valueOf(work_duration));
					synopic.setWork_step(String.valueOf(work_step));
					synopic.setWork_distance(String.valueOf(work_distance));

					// Sleep totals are divided by 60 and passed through
					// CommonUtils.getScaledDoubleValue with scale 0 before being stored as
					// minutes; the state 5 total fills the deep sleep field.
					synopic.setSleepMinute(String.valueOf(CommonUtils.getScaledDoubleValue(sleep_duration / 60.0d, 0)));
					synopic.setDeepSleepMiute(String.valueOf(CommonUtils.getScaledDoubleValue(soft_sleep_duration / 60.0d, 0)));
					
					daySynopics.add(synopic);
					
					// 准备下一组的date key
					tmp_data_date = s.getLocalDate();

					// 用于记录某天的对应汇总值
					run_duration = 0;
					run_step = 0;
					run_distance = 0;

					work_duration = 0;
					work_step = 0;
					work_distance = 0;

					sleep_duration = 0;
					soft_sleep_duration = 0;
				}
				
				// 按睡眠、运动、跑步状态逐条累计数据
				try
				{
					// States 1 and 3 both count as walking, 2 as running, 4 as sleep and 5 as the
					// second sleep total; any other state, including null, adds nothing. An
					// exception is logged and only skips the rest of that record's sums.
					if (String.valueOf(1).equals(state) || String.valueOf(3).equals(state))
					{
						work_duration += CommonUtils.getIntValue(s.getDuration());
						work_step += CommonUtils.getIntValue(s.getStep());
						work_distance += CommonUtils.getIntValue(s.getDistance());
					} 
					else if (String.valueOf(2).equals(state))
					{
						run_duration += CommonUtils.getIntValue(s.getDuration());
						run_step += CommonUtils.getIntValue(s.getStep());
						run_distance += CommonUtils.getIntValue(s.getDistance());
					} 
					else if (String.valueOf(4).equals(state))
					{
						sleep_duration += CommonUtils.getIntValue(s.getDuration());
					} 
					else if (String.valueOf(5).equals(state))
					{
						soft_sleep_duration += CommonUtils.getIntValue(s.getDuration());
					}

				} catch (Exception e)
				{
					System.out.println(">>【日转月计算时异常】"+e.getMessage());
				}
				
				// 最后一条时需要再补统计一条（因为按日分无法遍历最后一天）
				if(index == (datas.size() -1)){

					// The final day has no following date change to close it, so it is emitted
					// here after the last record has been added; a single-record list gives one
					// synopsis. Here sleep minutes use integer division, so 150 seconds stores 2.
					DaySynopic synopic = new DaySynopic();
					
					synopic.setData_date(tmp_data_date);
					synopic.setData_date2(tmp_data_date+" 00:00:00.000");

					synopic.setRun_duration(String.valueOf(run_duration));
					synopic.setRun_step(String.valueOf(run_step));
					synopic.setRun_distance(String.valueOf(run_distance));

					synopic.setWork_duration(String.valueOf(work_duration));
					synopic.setWork_step(String.valueOf(work_step));
					synopic.setWork_distance(String.valueOf(work_distance));

					synopic.setSleepMinute(String.valueOf(sleep_duration / 60));
					synopic.setDeepSleepMiute(String.valueOf(soft_sleep_duration / 60));
					
					daySynopics.add(synopic);
					
					run_duration = 0;
					run_step = 0;
					run_distance = 0;

					work_duration = 0;
					work_step = 0;
					work_distance = 0;

					sleep_duration = 0;
					soft_sleep_duration = 0;
				}
			}
		}
		
		System.out.println(">>【日转月计算结果】共有"+daySynopics.size()+"日：");
		for(DaySynopic synopic:daySynopics)
		{
			System.out.println(">>【日转月计算结果】"+synopic.toString());
		}
		
		return daySynopics;
    }
		
	public static DetailChartCountData countSportData(List<DLPSportData> list, String startDate, String endDate) throws ParseException
	{
		// Both dates are parsed at midnight in the default time zone; the end date is exclusive,
		// so equal dates count no day, and an unparseable string throws ParseException.
		Date s_startDate = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
		Date s_endDate=new SimpleDateFormat("yyyy-MM-dd").parse(endDate);

		return countSportData(list, (int) (s_startDate.getTime() / 1000), (int) (s_endDate.getTime() / 1000));
	}

    public static DetailChartCountData countSportData(List<DLPSportData> list, String s_startDate) throws ParseException
    {
            Date s_startDate2 = new SimpleDateFormat("yyyy-MM-dd").parse(s_startDate);

            // The end is one calendar day after the start, so exactly one day index is counted.
            Date s_endDate = afterDate(s_startDate2, 1);

            return countSportData(list, (int) (s_startDate2.getTime() / 1000), (int) (s_endDate.getTime() / 1000));
    }

	/**
	 * 对一日的逐时完整运动数据进行计算，并返回统计值。
	 * 
	 * @param list 逐时数据
	 * @param startDay 起始时间戳（秒）
	 * @param endDay 结束时间戳（秒）
	 */
	public static DetailChartCountData countSportData(List<DLPSportData> list, int startDay, int endDay)
	{
		List<BRDetailData> splitSportDatas = new ArrayList<BRDetailData>();

		DetailChartCountData countRet = new DetailChartCountData();

		// The device's time zone offset, in seconds, shifts epoch seconds to local time before
		// they are cut into 30-second units and then into day indexes of 2880 units; for example
		// startDay 86400 with a zero offset gives unit 2880 and day 1.
		int timeZoneOffset = TimeZoneHelper.getTimeZoneOffsetMinute() * 60;

		int standardStartTime = (int) ((startDay + timeZoneOffset) / 30);

		int standardEndTime = (int) ((endDay + timeZoneOffset) / 30);

		int standardStart = (int) (standardStartTime / (1440 * 2));

		int standardEnd = (int) (standardEndTime / (1440 * 2));

		// The BRDetailData wrappers are built once and shared by every day's pass, and all passes
		// write into the same countRet.
		for (DLPSportData onceData : list)
		{
			splitSportDatas.add(new BRDetailData(onceData));
		}

		// Each day index from standardStart up to, but not including, standardEnd is counted in
		// turn; the list returned by the per-day method is discarded.
		for (int i = standardStart; i < standardEnd; i++)
		{
			countSportData(i, splitSportDatas, countRet);
		}

		return countRet;
	}
	
	public static List<BRDetailData> mergeSrcData(List<BRDetailData> list, int standardDay)
	{
		// The window starts at the beginning of the day before standardDay, in seconds, so slice
		// indexes cover two days; with standardDay 10 the base is 777600, and a record starting at
		// unit 28800 and lasting 20 units falls in slices 288 to 289.
		int todayBasisTime = (standardDay - 1) * 1440 * 2 * 30;
		List<BRDetailData> list_sp5 = new ArrayList<BRDetailData>();
		List<BRDetailData> list_sp5merged = new ArrayList<BRDetailData>();

		if (list != null)
		{
			BRDetailData lastData = null;
			BRDetailData beforeLastData = null;
			// lastEnd holds the inclusive last slice of lastData; -1 marks that no record has been
			// seen yet.
			int lastEnd = -1;

			for (BRDetailData onceData : list)
			{
				if (lastEnd == -1)
				{
					lastEnd = (onceData.getStart() * 30 + onceData.getDuration() * 30 - todayBasisTime - 1) / SLICE_TIME_FOR_DAILY_VIEW;

					int start5 = ((onceData.getStart() * 30) - todayBasisTime) / SLICE_TIME_FOR_DAILY_VIEW;
					// Only the first record's start is clamped to slice 0 when it begins before
					// the window.
					if (start5 < 0)
					{
						start5 = 0;
					}
					onceData.setStepsPart(start5);
					lastData = onceData;
				} else
				{
					int start5 = (onceData.getStart() * 30 - todayBasisTime) / SLICE_TIME_FOR_DAILY_VIEW;

					// Same-state records that start within one slice of the previous end, or
					// overlap it, are folded into lastData by summing duration, distance and
					// steps; its start slice is kept.
					if (onceData.getState() == lastData.getState() && (start5 - lastEnd) <= 1)
					{
						lastData.setDuration(lastData.getDuration() + onceData.getDuration());
						lastData.setDistance(lastData.getDistance() + onceData.getDistance());
						lastData.setSteps(lastData.getSteps() + onceData.getSteps());
					} else
					{
						if (onceData.getState() == lastData.getState())
						{
							lastData.setDistancePart(lastEnd);
						} else if (start5 == lastEnd)
						{
							// A different state starting in the slice where lastData ends would
							// share that slice, so the tie is resolved in this order: shrink
							// lastData by one slice if it spans more than one, else shift its
							// start back into a free slice, else take a slice from beforeLastData,
							// else push the new record's start forward if it spans more slices,
							// and otherwise absorb the new record.
							if (lastEnd > lastData.getStepsPart())
							{
								lastEnd -= 1;
								lastData.setDistancePart(lastEnd);
							} else if ((beforeLastData != null) && (beforeLastData.getDistancePart() < lastData.getStepsPart() - 1))
							{
								lastData.setStepsPart(lastData.getStepsPart() - 1);
								lastEnd -= 1;
								lastData.setDistancePart(lastEnd);
							} else if ((beforeLastData != null) && (beforeLastData.getStepsPart() < lastData.getStepsPart() - 1))
							{
								beforeLastData.setDistancePart(beforeLastData.getDistancePart() - 1);
								lastData.setStepsPart(lastData.getStepsPart() - 1);
								lastEnd -= 1;
								lastData.setDistancePart(lastEnd);
							} else if ((((onceData.getStart() * 30 + onceData.getDuration() * 30 - todayBasisTime - 1) / SLICE_TIME_FOR_DAILY_VIEW) > start5))
							{
								start5 += 1;
								lastData.setDistancePart(lastEnd);
							} else
							{
								lastData.setDuration(lastData.getDuration() + onceData.getDuration());
								lastData.setDistance(lastData.getDistance() + onceData.getDistance());
								lastData.setSteps(lastData.getSteps() + onceData.getSteps());
								// Absorbing gives lastData the new record's state and totals;
								// continue keeps lastData as the open record and skips the lastEnd
								// update below, so here the end is computed without subtracting
								// one.
								lastData.setState(onceData.getState());

								lastEnd = (onceData.getStart() * 30 + onceData.getDuration() * 30 - todayBasisTime)
										/ SLICE_TIME_FOR_DAILY_VIEW;
								continue;
							}
						} else
						{
							lastData.setDistancePart(lastEnd);
						}
						// lastData is closed with its end slice and stored, and the new record
						// becomes the open one with its start slice.
						list_sp5.add(lastData);
						onceData.setStepsPart(start5);
						beforeLastData = lastData;
						lastData = onceData;
					}
					// Subtracting one makes the end slice inclusive: a record ending exactly on a
					// slice boundary does not claim the next slice.
					lastEnd = (onceData.getStart() * 30 + onceData.getDuration() * 30 - todayBasisTime - 1)
							/ SLICE_TIME_FOR_DAILY_VIEW;
				}

			}

			if (lastData != null)
			{
				// The record still open after the loop is closed with the last end slice.
				lastData.setDistancePart(lastEnd);
				list_sp5.add(lastData);
			}

			for (int i = 0; i < list_sp5.size(); i++)
			{
				// Sleep records from an earlier day that end inside standardDay are kept as a
				// rebuilt copy, passing 0 and the end rebased to the day's first unit (end -
				// standardDay * 2880); records of standardDay itself are kept as they are, and all
				// others are dropped.
				if (list_sp5.get(i).getDayIndex() < standardDay && (list_sp5.get(i).getEnd() / 2880) == standardDay
						&& list_sp5.get(i).isSleep())
				{
					BRDetailData bk = list_sp5.get(i);
					bk = new BRDetailData(standardDay, bk.isSleep(), bk.getState(), 0, bk.getEnd() - standardDay
							* (2880), bk.getSteps(), bk.getDistance());
					list_sp5merged.add(bk);
				}
				if (list_sp5.get(i).getDayIndex() == standardDay)
				{
					list_sp5merged.add(list_sp5.get(i));
				}
			}

		}
		return list_sp5merged;
	}
	
	public static List<BRDetailData> countSportData(int standardDay, List<BRDetailData> pList, DetailChartCountData countRet)
	{
		List<BRDetailData> detailData5min = new ArrayList<BRDetailData>();
		// An empty list returns null rather than an empty list, and countRet is left unchanged.
		if (pList.size() == 0)
		{
			return null;
		}

		for (int i = 0; i < pList.size(); i++)
		{
			if (pList.get(i).getDayIndex() == standardDay && pList.get(i).getState() == 4)
			{
				pList.get(i).getDuration();
			}
		}

		int currentDay = 0;
		int getupTime = 0;
		int gotoBedTime = 0;
		// 当前睡眠段内累计的步数
		int sleepTotalCount = 0;
		float soft_sleep_duration__today = 0.0f;
		float deep_sleep_duration__today = 0.0f;
		int last_state_sleep = 0;
		int sleepInOneGroup = 0;

		int lastSleepStart = 0;

		// Every record of every day is walked in order, since sleep begun the evening before and
		// the wake times depend on records around standardDay.
		for (BRDetailData onceData : pList)
		{

			// States 1, 2, 4 and 5 are collected for the returned list; state 3 is counted below
			// but not returned.
			if ((onceData.getState() == 1) || (onceData.getState() == 2) || (onceData.getState() == 4)
					|| (onceData.getState() == 5))
			{
				detailData5min.add(onceData);
			}

			if (currentDay == 0)
			{
				currentDay = onceData.getDayIndex();
			}

			int state_sleep;
			switch (onceData.getState())
			{
				// Sleep states 5 and 4 add to countRet only on standardDay, and to the running
				// totals of the current sleep group unless the record is on the following day.
				case 5:
				{
					if (onceData.getDayIndex() == standardDay)
					{
						countRet.deep_sleep_duration += onceData.getDuration();
					}
					if (onceData.getDayIndex() != standardDay + 1)
					{
						deep_sleep_duration__today += onceData.getDuration();
					}
					state_sleep = 1;
					break;
				}
				case 4:
				{
					if (onceData.getDayIndex() == standardDay)
					{
						countRet.soft_sleep_duration += onceData.getDuration();
					}
					if (onceData.getDayIndex() != standardDay + 1)
					{
						soft_sleep_duration__today += onceData.getDuration();
					}
					state_sleep = 1;
					break;
				}
				// Movement states add to countRet only on standardDay, and their steps go to
				// sleepTotalCount, the steps counted since the last wake.
				case 2:
				{
					if (onceData.getDayIndex() == standardDay)
					{
						countRet.runing_distance += onceData.getDistance();
						countRet.runing_steps += onceData.getSteps();
						countRet.runing_duation += onceData.getDuration();
					}
					sleepTotalCount += onceData.getSteps();
					state_sleep = 0;
					break;
				}
				case 3:
				{
					if (onceData.getDayIndex() == standardDay)
					{
						countRet.walking_distance += onceData.getDistance();
						countRet.walking_steps += onceData.getSteps();
						countRet.walking_duration += onceData.getDuration();
					}
					sleepTotalCount += onceData.getSteps();
					onceData.getDayIndex();
					state_sleep = 0;
					break;
				}
				case 1:
				{
					if (onceData.getDayIndex() == standardDay)
					{
						countRet.walking_distance += onceData.getDistance();
						countRet.walking_steps += onceData.getSteps();
						countRet.walking_duration += onceData.getDuration();
					}
					sleepTotalCount += onceData.getSteps();
					state_sleep = 0;
					break;
				}
				default:
				{
					state_sleep = 0;
					break;
				}
			}

			// 仅在睡眠/非睡眠状态切换时更新起床和入睡时间
			if (state_sleep != last_state_sleep)
			{
				// Entering sleep records where it began; if it starts under 120 units (one hour)
				// after the recorded wake time with fewer than 200 steps since, the wake time is
				// cleared so a later wake replaces it.
				if (state_sleep != 0)
				{
					lastSleepStart = onceData.getStart();
					sleepInOneGroup = lastSleepStart;
					if (sleepInOneGroup - getupTime < 120 && sleepTotalCount < 200)
					{
						getupTime = 0;
					}
				} else
				{
					// Leaving sleep after the first unit of the record's day keeps the first wake
					// time and bedtime seen; a wake at or before that point clears both. Either
					// way the group's step count and sleep totals restart.
					int started = onceData.getStart();
					if (started > onceData.getDayIndex() * 2880)
					{
						getupTime = (getupTime == 0) ? started : getupTime;
						gotoBedTime = (gotoBedTime == 0) ? lastSleepStart : gotoBedTime;
					} else
					{
						getupTime = 0;
						gotoBedTime = 0;
					}
					sleepInOneGroup = 0;
					sleepTotalCount = 0;
					lastSleepStart = 0;
					soft_sleep_duration__today = 0;
					deep_sleep_duration__today = 0;
				}
				last_state_sleep = state_sleep;
			}

			// The day check runs after the record has been counted and any state change handled.
			if (currentDay != onceData.getDayIndex())
			{
				// Leaving the day before standardDay replaces countRet's sleep totals with the
				// open group, carrying sleep begun that evening; leaving standardDay subtracts the
				// open group, removing sleep that runs into the next night, and stores bed and
				// wake times in seconds (units times 30).
				if (currentDay == standardDay - 1)
				{
					countRet.soft_sleep_duration = soft_sleep_duration__today;
					countRet.deep_sleep_duration = deep_sleep_duration__today;
				} else if(currentDay == standardDay){
					countRet.soft_sleep_duration -= soft_sleep_duration__today;
					countRet.deep_sleep_duration -= deep_sleep_duration__today;
					
					countRet.getupTime = (getupTime * 30);
					countRet.gotoBedTime = (gotoBedTime * 30);
				}
				currentDay = onceData.getDayIndex();
				
				getupTime = 0;
				gotoBedTime = 0;
			}
		}
		
		// If the records end on standardDay there was no day change to store the times, so they
		// are written here.
		if(currentDay == standardDay){
			countRet.getupTime = (getupTime * 30);
			countRet.gotoBedTime = (gotoBedTime * 30);
		}
		
		return detailData5min;
	}
	
	public static DetailChartCountData countSportData(List<DLPSportData> list, String s_startDate, int timezoneOffset) throws ParseException
	{
		Date date = new SimpleDateFormat("yyyy-MM-dd").parse(s_startDate);

        // The end date comes from _Utils.afterDate; the offset is passed on unchanged in
        // milliseconds.
        Date s_endDate = _Utils.afterDate(date, 1);

		return countSportData(list, (int) (date.getTime() / 1000), (int) (s_endDate.getTime() / 1000)
			, timezoneOffset);
	}
	
    /**
     * 对一日的逐时完整运动数据进行计算，并返回统计值。
     *
     * @param list 逐时数据
     * @param startDay 起始时间戳（秒）
     * @param endDay 结束时间戳（秒）
     * @param timezoneOffset 时区偏移（毫秒）
     */
    public static DetailChartCountData countSportData(List<DLPSportData> list, int startDay, int endDay, int timezoneOffset)
    {
            List<BRDetailData> splitSportDatas = new ArrayList<BRDetailData>();

            DetailChartCountData countRet = new DetailChartCountData();

            // This overload takes the offset in milliseconds, so it is divided down to seconds;
            // the rest matches the overload that reads the offset from TimeZoneHelper.
            int timeZoneOffset = timezoneOffset / 1000;

            int standardStartTime = (int) ((startDay + timeZoneOffset) / 30);

            int standardEndTime = (int) ((endDay + timeZoneOffset) / 30);

            int standardStart = (int) (standardStartTime / (1440 * 2));

            int standardEnd = (int) (standardEndTime / (1440 * 2));

            for (DLPSportData onceData : list)
            {
                    splitSportDatas.add(new BRDetailData(onceData));
            }

            for (int i = standardStart; i < standardEnd; i++)
            {
                    countSportData(i, splitSportDatas, countRet);
            }

            return countRet;
    }
    
    /**
     * 把一个已经解析好的{@link DLPSportData}List转成{@link BRDetailData}对象List返回。
     */
    private static List<BRDetailData> praseBRDetailData(List<DLPSportData> datas){
    	List<BRDetailData> brDatas = new ArrayList<BRDetailData>();
    	
    	for(DLPSportData sportData : datas){
    		brDatas.add(new BRDetailData(sportData));
    	}
    	
    	return brDatas;
    }
    
    /**
     * 将一个未解析的SR list解析成原始逐时数据后返回。
     */
    public static List<BRDetailData> parseSR2BR(List<SportRecord> datas){
    	
    	// Records are first turned into DLPSportData by SleepDataHelper.querySleepDatas2, then
    	// wrapped one by one.
    	return praseBRDetailData(SleepDataHelper.querySleepDatas2(datas));
    }
    
    /**
     * 解析指定日的从服务器报表中获得的逐时{@link SportRecord}原始数据专为{@link SleepData}对象
     * 返回。
     * 
     * @param datas 逐日的从服务器可以获得的逐时{@link SportRecord}原始数据
     * @param date 当天日期，格式为：yyyy-MM-dd
     * @param timezoneOffset 时区偏移（毫秒）
     * @return 解析后的睡眠对象
     */
    public static SleepData parseReportForDaySleepDataFromServer(List<SportRecord> datas, String date, int timezoneOffset)
    {
    	SleepData sleepData = new SleepData();

    	// 都解析：睡眠细节各状态list
        List<DLPSportData> sleepDatas = SleepDataHelper.querySleepDatas2(datas);

        System.out.println("startDateInLocal==" + date);
        
        double sleep = 0.0;
        double deepSleep = 0.0;
        int gotoBedTime = 0;
        int getupTime = 0;
		try {
			// 睡眠深睡浅睡时长
	        DetailChartCountData data = DatasProcessHelper.countSportData(sleepDatas, date, timezoneOffset);
        	// Durations count 30-second units, so dividing by 2 gives minutes and then by 60 gives
        	// hours; 960 units of light sleep give 8.0.
        	double[] durationArr = new double[] { data.soft_sleep_duration / 2.0f / 60.0f, data.deep_sleep_duration / 2.0f / 60.0f };
        	gotoBedTime = data.gotoBedTime;
        	getupTime = data.getupTime;
        	sleep = durationArr[0];
        	deepSleep = durationArr[1];
        	System.out.println("计算睡眠时间-> [浅睡时间："+durationArr[0]+"深睡时间："+durationArr[1]);
		} catch (ParseException e) {
			// 日期解析失败时各值保持为0
		}
		// A ParseException leaves sleep, deep sleep and both times at 0, but the date is still
		// set.
		sleepData.setDate(date);
		sleepData.setSleep(sleep);
		sleepData.setDeepSleep(deepSleep);
		sleepData.setGotoBedTime(gotoBedTime);
		sleepData.setGetupTime(getupTime);
		return sleepData;
    }
    
    /**
     * 解析指定日的从服务器报表中获得的逐时{@link SportRecord}原始数据专为{@link SleepData}对象
     * 返回。
     * 
     * @param datas 逐日的从服务器可以获得的逐时{@link SportRecord}原始数据
     * @param date 当天日期，格式为：yyyy-MM-dd
     * @return 解析后的睡眠对象
     */
    public static SleepData parseReportForDaySleepDataFromServer(List<SportRecord> datas, String date)
    {
    	SleepData sleepData = new SleepData();

    	// 都解析：睡眠细节各状态list
        List<DLPSportData> sleepDatas = SleepDataHelper.querySleepDatas2(datas);

        double sleep = 0.0;
        double deepSleep = 0.0;
        int gotoBedTime = 0;
        int getupTime = 0;
		try {
			// 睡眠深睡浅睡时长
	        DetailChartCountData data = DatasProcessHelper.countSportData(sleepDatas, date);
        	double[] durationArr = new double[] { data.soft_sleep_duration / 2.0f / 60.0f, data.deep_sleep_duration / 2.0f / 60.0f };
        	gotoBedTime = data.gotoBedTime;
        	getupTime = data.getupTime;
        	sleep = durationArr[0];
        	deepSleep = durationArr[1];
		} catch (ParseException e) {
			System.out.println("DatasProcessHelper.countSportData 转换睡眠错误。");
		}
		sleepData.setDate(date);
		sleepData.setSleep(sleep);
		sleepData.setDeepSleep(deepSleep);
		sleepData.setGotoBedTime(gotoBedTime);
		sleepData.setGetupTime(getupTime);
		return sleepData;
    }
						
	public static void main(String[] args)
	{
	}

	/**
	 * 日期/天偏移计算：将指定日期推算若干天后的日期。
	 * 
	 * @param sourceDate
	 *            原日期
	 * @param offset
	 *            偏移天数
	 */
	public static Date afterDate(Date sourceDate, int offset)
    {
            // Calendar uses the default time zone; adding days rolls months and years over, and a
            // negative offset goes back.
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(sourceDate);

            calendar.add(Calendar.DATE, offset);

            return calendar.getTime();
    }
	
}
