/*
 * Helpers around the sleep analysis. querySleepDatas2 turns database sport records, whose fields
 * are strings, into DLPSportData and runs SleepAnalyzer.calcSleep on them. getSleepSum or
 * getSleepSumWithSportRecord then add up light and deep sleep seconds, and getSleepSumWithHour
 * turns those into hours to one decimal place. The other methods split a date range into
 * consecutive one-day query windows and convert between "yyyy-MM-dd HH:mm:ss" strings and epoch
 * seconds.
 */
package com.mimetra.band.sleep;

import com.mimetra.band.dto.SportRecord;
import com.mimetra.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 睡眠方面的工具类
 *
 */
public class SleepDataHelper
{
	/**
	 * Shared static formatter for day strings. It uses the JVM's default time zone both for
	 * parsing the range ends and for formatting each window.
	 */
	public static final SimpleDateFormat DATE_PATTERN_sdfYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 根据传入的开始时间、结束时间字符串（如：2015-03-04到2015-03-25）返回的2维数组将按日期切分之后得到如下结果：
	 * 2015-03-04,2015-03-05<br>
	 * 2015-03-05,2015-03-06<br>
	 * 2015-03-06,2015-03-07<br>
	 * ......<br>
	 * 2015-03-24,2015-03-25<br>
	 * 如果开始和结束日期间隔不大于0，则返回null
	 *
	 * @param start
	 * @param end
	 * @return
	 */
	public static String[][] spliteDateRangeToEveryDayForQuerySleep(String start, String end) throws Exception
	{
		Date startDate = DATE_PATTERN_sdfYYMMDD.parse(start);
		Date endDate  = DATE_PATTERN_sdfYYMMDD.parse(end);

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(startDate);
		GregorianCalendar calendarPlus1 = new GregorianCalendar();
		calendarPlus1.setTime(startDate);
		calendarPlus1.add(GregorianCalendar.DATE, 1);

		// Rounded, so a day made shorter or longer by a daylight-saving change still counts as one.
		long date = Math.round((endDate.getTime() - startDate.getTime()) / 1000 / 60 / 60 / 24.0);

		// A zero or negative day count, meaning end is not after start, gives null rather than an
		// empty array.
		if (date > 0) {
			String[][] dateCorList = new String[(int) date][2];
			for (int i=0; i<date; i++) {
				String datestr = DATE_PATTERN_sdfYYMMDD.format(calendar.getTime());
				String datestrPlus1 = DATE_PATTERN_sdfYYMMDD.format(calendarPlus1.getTime());
				dateCorList[i][0] = datestr;
				dateCorList[i][1] = datestrPlus1;

				// Both calendars step together, so the second column of each row is always the
				// first column of the next row.
				calendar.add(GregorianCalendar.DATE, 1);
				calendarPlus1.add(GregorianCalendar.DATE, 1);
			}

			return dateCorList;
		}

		return null;
	}


	/**
	 * 将传入的睡眠秒数转算成小时数后返回，结果保留1位小数，[0]是浅睡，[1]是深睡
	 *
	 * @param sleepDurationData
	 */
	public static double[] getSleepSumWithHour(double[] sleepDurationData)
	{
		// Any array whose length is not exactly 2 gives null.
		if(sleepDurationData != null && sleepDurationData.length == 2)
			return new double[]{SleepDataHelper.getHourWithSecond(sleepDurationData[0]),
					SleepDataHelper.getHourWithSecond(sleepDurationData[1])};
		return null;
	}

	/**
	 * 计算睡眠数据总合并以double数组方式返回[0]为浅睡秒数，[1]为深睡秒数
	 * 
	 * @param sleepDatas 需要根据时间来计算的睡眠状态集合（如 querySleepDatas2的返回结果）
	 * @return double[0]为浅睡， double[1]为深睡（如果sleepDatas为空则返回null）
	 */
	public static double[] getSleepSum(List<DLPSportData> sleepDatas)
	{
		if(sleepDatas != null && sleepDatas.size() > 0)
		{
			double sleep_light_sum = 0;
			double sleep_deep_sum = 0;
			for(DLPSportData d : sleepDatas)
			{
				// Only the two sleep states add to the totals; every other state is ignored.
				switch(d.getState())
				{

                    case SleepAnalyzer.WALKING:
                        break;
                    case SleepAnalyzer.RUNNING:
                        break;
                    case SleepAnalyzer.ACTIVE:
                        break;
                    case SleepAnalyzer.IDLE:
                        break;
                    case SleepAnalyzer.LIGHT_SLEEP:
						sleep_light_sum += d.getDuration();
                        break;
                    case SleepAnalyzer.DEEP_SLEEP:
						// 深睡的最后5分钟（300秒）计为浅睡
						sleep_deep_sum += (d.getDuration() - 300);
						sleep_light_sum += 300;
                        break;

                    case SleepAnalyzer.REAL_IDLE:
						break;
                }
			}

			return new double[]{sleep_light_sum, sleep_deep_sum};
		}

		return null;
	}

	/**
	 * 计算睡眠数据总合并以double数组方式返回[0]为浅睡秒数，[1]为深睡秒数
	 *
	 * @param sleepDatas 需要根据时间来计算的睡眠状态集合（state=4为浅睡，state=5为深睡）
	 * @return double[0]为浅睡， double[1]为深睡（如果sleepDatas为空则返回null）
	 */
	public static double[] getSleepSumWithSportRecord(List<SportRecord> sleepDatas)
	{
		if(sleepDatas != null && sleepDatas.size() > 0)
		{
			double sleep_light_sum = 0;
			double sleep_deep_sum = 0;
			for(SportRecord d : sleepDatas)
			{
				// States are compared as strings. Durations are taken whole here, without the 300s
				// shift that getSleepSum applies, so the two sums can differ for the same data.
				if("5".equals(d.getState())) {
					sleep_deep_sum += CommonUtils.getIntValue(d.getDuration());
				}
				else if("4".equals(d.getState())) {
					sleep_light_sum += CommonUtils.getIntValue(d.getDuration());
				}
			}

			return new double[]{sleep_light_sum, sleep_deep_sum};
		}

		return null;
	}

	/**
	 * 分钟转时（单位：保留1位小数）
	 *
	 * @param minute
	 * @return
	 */
	public static double getHourWithMinute(double minute)
	{
		return CommonUtils.getScaledDoubleValue(minute / 60.0, 1);
	}

	/**
	 * 秒转时（单位：保留1位小数）
	 *
	 * @param second
	 * @return
	 */
	public static double getHourWithSecond(double second)
	{
		// Example: 5400 seconds becomes 5400/3600 = 1.5 hours.
		return CommonUtils.getScaledDoubleValue(second / 60.0 / 60.0, 1);
	}

	/**
	 * 秒转分（单位：保留1位小数）
	 *
	 * @param second
	 * @return
	 */
	public static double getMinuteWithSecond(double second)
	{
		return CommonUtils.getScaledDoubleValue(second / 60.0, 1);
	}
	
	
	/**
	 * 将运动记录转换为明细数据并计算睡眠状态<br>
	 * 返回数据中的state含义如下:<br>
	 * 0=IDLE<br>
	 * 1=WALKING<br>
	 * 2=RUNNING<br>
	 * 3=ACTIVE<br>
	 * 4=LIGHT_SLEEP,浅睡<br>
	 * 5=DEEP_SLEEP,深睡<br>
	 * 6=REAL_IDLE<br>
	 * 
	 * @param dbRecords 运动记录
	 * @return
	 */
	public static List<DLPSportData> querySleepDatas2(List<SportRecord> dbRecords)
	{
		if(dbRecords == null)
			return null;
		// 整理数据集合
		List<DLPSportData> profiles = new ArrayList<DLPSportData>();
		// Integer.parseInt throws NumberFormatException on a null or non-numeric field, which
		// stops the whole conversion.
		for (SportRecord bec : dbRecords) {
			DLPSportData p = new DLPSportData();
			p.setState(Integer.parseInt(bec.getState()));
			// Start times are read as GMT, which gives true epoch seconds for begin.
			p.setBegin(getTime2(bec.getStart_time()));
			p.setDuration(Integer.parseInt(bec.getDuration()));
			p.setSteps(Integer.parseInt(bec.getStep()));
			p.setDistance(Integer.parseInt(bec.getDistance()));
			profiles.add(p);
		}

		SleepAnalyzer analyzer = new SleepAnalyzer();

		return analyzer.calcSleep(profiles);
	}
	/**
	 * Reads the string as GMT. Returns 0 when parsing fails, because value keeps its initial
	 * value.
	 */
	private static int getTime2( String timeStr )
	{
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date mDate = null;
		int value = 0;
		try
		{
			mDate = sdf.parse( timeStr );
			value = ( int )( mDate.getTime() / 1000 );
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}

		return value;
	}
	/**
	 * Unlike getTime2, this reads the string in the JVM's default time zone. It also returns 0 on
	 * a parse failure.
	 */
	public static int getTime( String timeStr )
	{
		DateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		Date mDate = null;
		int value = 0;
		try
		{
			mDate = sdf.parse( timeStr );
			value = ( int )( mDate.getTime() / 1000 );
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}

		return value;
	}
	//根据秒数来计算时间
	private static String getStringTime( int cc_time )
	{
		String retStr = "";
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		Date date = null;
		// The cast to long comes before multiplying by 1000, so large second counts do not
		// overflow int. The string is formatted in the default time zone.
		date = new Date( ( long )cc_time * 1000 );
		retStr = sdf.format( date );
		return retStr;
	}
}
