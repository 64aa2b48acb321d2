/*
 * Static helpers that share no state; each date method builds its own SimpleDateFormat. They
 * convert time text and timestamps between the default time zone and GMT, split seconds since
 * midnight into hours and minutes, and estimate calories from speed and duration. They also turn
 * birth dates into ages and default goals, and split a date range into per-day query windows. The
 * last two methods convert a LongSit's eight hour and minute fields to and from the two-window
 * start:end-start:end text, using the same seconds split that LongSit uses.
 */
package com.mimetra.utils;

import com.mimetra.band.dto.SportRecord;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 工具类.<br>
 * 
 */
public class _Utils {

	/** yyyy-MM-dd 日期格式 */
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	/** yyyy-MM-dd HH:mm:ss 时间日期格式 */
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	
	/** yyyy-MM-dd HH:mm:ss.SSS 带毫秒的时间日期格式 */
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
	

	public static boolean timeElementsExists(List<SportRecord> list, String time){
		if(list == null || time == null)
			return false;
		
		// Scans from the last record back to the first and skips null entries. It returns true on
		// the first exact match of the start time text, and false for a null list or time.
		for(int i = list.size() - 1 ; i >= 0; --i){
			SportRecord obj = list.get(i);
			if(obj == null)
				continue;
			if(time.equals(obj.getStart_time())){
				return true;
			}
		}
		
		return false;
	}

	public static String getUTC0FromLocalTime(String format, long timestamp){
		// The timestamp is epoch milliseconds, rendered as the GMT wall clock in the given
		// pattern.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(timestamp));
	}

	/**
	 * 根据utc时间返回相应的0时区时间戳。
	 */
	public static long getUTC0FromUTCTime(String format, String utcTime) throws Exception
	{
		// A text that does not match the format raises ParseException to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		Date date = sdf.parse(utcTime);
		return date.getTime();
	}
	
	public static String getUTC0FromLocalTime(String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Formats the current instant as GMT wall time.
		return sdf.format(new Date());
	}
	
	public static String convertTimeWithPartten(long time, String partten){
		// Shifts the instant back by the default zone's raw offset, then formats it in the default
		// zone, which prints GMT wall time. Example: in UTC+8, time 0 becomes -28800000 ms, which
		// prints as midnight. Only the raw offset is used, so daylight saving time is not applied.
		Long timeZone = Long.valueOf(TimeZone.getDefault().getRawOffset());
		Date date = new Date(time - timeZone);
		return new SimpleDateFormat(partten).format(date);
	}

	public static String getUTC0FromLocalTime(String format, String localTime){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);// 在对时间进行转换时，都必须采用相同的格式
			// The same pattern parses the local text and formats the GMT result. Example: in UTC+8
			// with "HH:mm", "08:30" becomes "00:30".
			sdf.setTimeZone(TimeZone.getDefault());

			Date date1 = sdf.parse(localTime);

			SimpleDateFormat sdf2 = new SimpleDateFormat(format);
			sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
			String date2 = sdf2.format(date1);

			return date2;
		}
		catch(Exception e){
			// On a parse failure the message is printed and the input text is returned unchanged.
			System.err.println(e.getMessage());
		}
		return localTime;
	}

	public static String getLocalTimeFromUTC0(String format, String timeInUTC0){
		try {
			// This is the reverse of the method above. Example: in UTC+8, "00:30" becomes "08:30",
			// and unparsable text is returned as given.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date date1 = sdf.parse(timeInUTC0);

			SimpleDateFormat sdf2 = new SimpleDateFormat(format);
			sdf2.setTimeZone(TimeZone.getDefault());
			String date2 = sdf2.format(date1);

			return date2;
		}
		catch(Exception e){
			System.err.println(e.getMessage());
		}

		return timeInUTC0;
	}

	public static int getHourBySeconds(int seconds) {
		// Integer division, so 30630 seconds gives 8 hours.
		return seconds / 3600;
	}
	
	public static int getMinuteBySeconds(int seconds) {
		// Subtracts the whole hours, then divides the rest by 60 and drops leftover seconds: 30630
		// leaves 1830, which gives 30 minutes.
		return (seconds - getHourBySeconds(seconds) * 3600) / 60;
	}
	
	public static final double UNIT_LBS_TO_KG = 0.4535924;
	public static int calculateCalories(double v,int time_s,int kg)
	{
		// v is in metres per second, and the weight arrives in pounds and is truncated to whole
		// kilograms. Example: v=2, 3600 s, 150 lb gives 68 kg and 7.2 km/h. That is the slow band:
		// 7.2*1*68*1.099 = 538.
		kg = (int) ((double) kg * UNIT_LBS_TO_KG);//转换成公斤
		
		double kmh = (v * 3600) / 1000;
		if (kmh<= 9.654) {
			return (int) (kmh* (time_s / 3600d) * kg * 1.099);
		} else {
			// The bands are tested from fastest down, so the first threshold that is exceeded
			// picks the factor. The final return 0 is reached only for a NaN speed.
			if (kmh> 19.308) {
				return (int) getCalory(time_s/60d,kg,0.13d);
			} else if (kmh> 17.699) {
				return (int) getCalory(time_s/60d,kg,0.113d);
			} else if (kmh> 16.09) {
				return (int) getCalory(time_s/60d,kg,0.100d);
			} else if (kmh> 14.481) {
				return (int) getCalory(time_s/60d,kg,0.094d);
			} else if (kmh> 12.872) {
				return (int) getCalory(time_s/60d,kg,0.089d);
			} else if (kmh> 11.263) {
				return (int) getCalory(time_s/60d,kg,0.085d);
			} else if (kmh> 9.654) {
				return (int) getCalory(time_s/60d,kg,0.079d);
			}
		}
		return 0;
	}

	private static double getCalory(double min,int kg,double param)
	{
		// Minutes times weight, divided by 0.453, times the band factor. Example: 30 min, 68 kg
		// and 0.1 give about 450.
		return (min*kg)/0.453*param;
	}
	
	/**
	 * Age is the difference of calendar years only, ignoring month and day. A birthday that does
	 * not match the format leaves today's date, age 0.
	 */
	public static String getAgeByBirthdate(String birthday, String format) {
		Calendar cal = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat(format);
		Date date = cal.getTime();
		try {
			date = df.parse(birthday);
		} 
		catch (ParseException e) {
			e.printStackTrace();
		}
		// The current year is read before the same Calendar is moved to the birth date.
		int yearNow = cal.get(Calendar.YEAR);
		cal.setTime(date);
		int yearBirth = cal.get(Calendar.YEAR);
		return yearNow - yearBirth + "";
	}

	public static String getBirthdateByAge(int age) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Always January 1 of the year that is age years back. Because getAgeByBirthdate compares
		// only years, it returns the same age for this date.
		String birthday = (year - age) + "-01-01";
		return birthday;
	}

	public static int getDefultGoalByBirthdate(String birthdate) {
		String bd = getAgeByBirthdate(birthdate, "yyyy-MM-dd");
		// An unparsable birth date yields age 0, so it maps to 8000. The default branch is
		// unreachable because the scale returns only 0, 1 or 2.
		switch(getCalorieScaleFromAge(Integer.parseInt(bd))) {
		case 0:
			return 8000;
		case 1:
			return 10000;
		case 2:
			return 12000;
		default:
			return 0;
		}
	}

	private static int getCalorieScaleFromAge(int age) {
		// 0-12 maps to 0, 13-19 and 41-59 map to 1, and 20-40 maps to 2. Negative ages and 60 or
		// older fall through to 0.
		if(age >= 0 && age <= 12)
			return 0;
		if(age >= 13 && age <= 19)
			return 1;
		if(age >= 20 && age <= 40)
			return 2;
		if(age >= 41 && age <= 59)
			return 1;
		return 0;
	}
	
	public static String getLocalTimeByUTCAndOffset(String startPointTime, int offset, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The input is read as UTC in the caller's format. The output always uses the fixed
		// date-time format, not the input format.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date utcDate = sdf.parse(startPointTime);
			SimpleDateFormat sd = new SimpleDateFormat(_Utils.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS);
			// The offset is a raw offset in milliseconds, and the first zone ID with that offset
			// is used. A parse failure returns null.
			sd.setTimeZone(TimeZone.getTimeZone(TimeZone.getAvailableIDs(offset)[0]));
			String ret = sd.format(utcDate.getTime());
			return ret;
		}
		catch (ParseException e) {
		}
		
		return null;
	}
	
	public static Date afterDate(Date date,int ndays)
	{
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		// Adds calendar days in the default zone; a negative ndays moves back.
		cal.add(Calendar.DATE, ndays);
		return cal.getTime();
	}
	
	/**
	 * 按照每天开始时间和结束时间为一组数据生成二维数据
	 * @param start_time
	 * @param end_time
	 * @return result[][0],startTime<br/>
	 * result[][1],endTime<br/>
	 * null,if errors
	 */
	public static String[][] spliteDateRangeToEveryDayForQuerySleep(String start_time, String end_time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date start_date = formatter.parse(start_time);
			Date end_date = formatter.parse(end_time);
			GregorianCalendar saveStartTime = new GregorianCalendar();
			saveStartTime.setTime(start_date);
			saveStartTime.add(GregorianCalendar.DAY_OF_MONTH, -1); //开始时间为前一天
			
			GregorianCalendar saveEndTime = new GregorianCalendar();
			saveEndTime.setTime(start_date);
			saveEndTime.add(GregorianCalendar.DAY_OF_MONTH, 1); //结束时间为下一天
			
		    
		    long diffTime = end_date.getTime() - start_date.getTime();    
			// The difference is rounded to whole days, so a 23- or 25-hour day from a
			// daylight-saving change still counts as one.
			long days = Math.round(diffTime / 1000 / 60 / 60 / 24.0);
			
			int dayInt = (int)days;
			
			// An end date that is not after the start date, like a parse failure, returns null.
			if(dayInt <= 0) return null;
			
			String[][] results = new String[dayInt][2];
			
			// Row i spans from the day before start+i to the day after it. Example: an end two
			// days after the start gives rows (start-1, start+1) and (start, start+2).
			for(int i = 0; i < dayInt;i++) {
				String start = formatter.format(saveStartTime.getTime());
				String end = formatter.format(saveEndTime.getTime());
				results[i][0] = start; // 开始时间
				results[i][1] = end; // 结束时间
				
				saveStartTime.add(GregorianCalendar.DAY_OF_MONTH, 1); //每次叠加一天
				saveEndTime.add(GregorianCalendar.DAY_OF_MONTH, 1); //每次叠加一天
			}
			return results;
		} 
		catch (ParseException e) {
		}
		return null;
	}

	/**
	 * 设置属性
	 * @param long_sit 要设置属性的对象
	 * @param long_sit_time start:end-start:end文本
	 */
	public static void setPropertyWithLongSitTimeString(LongSit long_sit, String long_sit_time) {
		// Always expects the two-window layout, and Integer.parseInt throws NumberFormatException
		// on non-numeric parts. Null or empty text sets every field to 0, and the object's
		// long_sit_time text is left untouched.
		int startBo1 = 0;
		int endBo1 = 0;
		int startBo2 = 0;
		int endBo2 = 0;
		if (!CommonUtils.isStringEmpty(long_sit_time)) {
			String[] longSit = long_sit_time.split("-");
			String[] sitBo1 = longSit[0].split(":");
			String[] sitBo2 = longSit[1].split(":");
			startBo1 = Integer.parseInt(sitBo1[0]);
			endBo1 = Integer.parseInt(sitBo1[1]);
			startBo2 = Integer.parseInt(sitBo2[0]);
			endBo2 = Integer.parseInt(sitBo2[1]);
		}
        long_sit.setStartHour1(getHourBySeconds(startBo1));
        long_sit.setStartMinute1(getMinuteBySeconds(startBo1));
        long_sit.setEndHour1(getHourBySeconds(endBo1));
        long_sit.setEndMinute1(getMinuteBySeconds(endBo1));
        long_sit.setStartHour2(getHourBySeconds(startBo2));
        long_sit.setStartMinute2(getMinuteBySeconds(startBo2));
        long_sit.setEndHour2(getHourBySeconds(endBo2));
        long_sit.setEndMinute2(getMinuteBySeconds(endBo2));
	}

	/**
	 * 使用属性值组装start:end-start:end文本
	 * @param long_sit 属性集合
	 * @return start:end-start:end文本
	 */
	public static String createLongSitTimeStringByProperty(LongSit long_sit) {
		// Builds the two-window layout whatever the device_type. Example: 8:30-12:00 and
		// 14:00-18:00 give 30600:43200-50400:64800.
		int startBo1 = long_sit.getStartHour1() * 60 * 60 + long_sit.getStartMinute1() * 60;
        int endBo1 = long_sit.getEndHour1() * 60 * 60 + long_sit.getEndMinute1() * 60;
        int startBo2 = long_sit.getStartHour2() * 60 * 60 + long_sit.getStartMinute2() * 60;
        int endBo2 = long_sit.getEndHour2() * 60 * 60 + long_sit.getEndMinute2() * 60;
        String long_sit_time = startBo1 + ":" + endBo1 + "-" + startBo2+ ":" + endBo2;
        return long_sit_time;
	}
	
}
