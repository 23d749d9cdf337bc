/*
 * Formats timestamps stored as decimal digits in a long (yyyyMMddHHmm, optionally followed by ss)
 * into display strings, and computes day and minute differences between such values. Most
 * formatters convert the long to its digit string, keep the first twelve digits and cut fixed two-
 * or four-digit slices. A second group saves a deadline snapshot in PreferenceCache as six ints
 * and reads it back into a {year, month, day, hour, minute, second} array; compareTimeDiff
 * compares that array with getCurrentTimeParts. Arithmetic helpers parse with SimpleDateFormat.
 * addYears and addMonths both mutate the shared static calendar field.
 */
package com.torsalio.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds only static members; no instance state exists, and the one static field is shared by every
 * caller.
 */
public class DateTimeUtils {
	/**
	 * Mutable and public; addYears and addMonths overwrite its time on each call and recreate it
	 * if it has been set to null.
	 */
	public static Calendar calendar = new GregorianCalendar();
	
	/**
	 * Treats n as a count of seconds and returns whole days plus one with a 天 suffix; anything
	 * under 86400 seconds gives "1天". Example: n = 90000 gives m = 1500 minutes, then 25 hours,
	 * then 1 day, so "2天"; n = 86400 also reaches m = 1 and gives "2天".
	 */
	public static String toDayLabel(long n){
		String day;
		
		// The cast applies to n before the division, so n is narrowed to int first and values
		// beyond the int range wrap before being divided.
		int m = (int)n / 60;
		if(m < 60 ){
			day = "1天";
		}else{
			m = m / 60;
			if(m < 24 ){
				day = "1天";
			}else{
				m = m / 24;
				day = (m+1) + "天";
			}
		}
		return day;
	}
	
	/**
	 * Ceiling of n / 86400 with a floor of 1. Example: 86401 gives 86401 / 86400 + 1 = 2, while
	 * 172800 divides evenly and gives 2. Zero and negative n take the first branch and return 1.
	 */
	public static int toDayCount(long n){
		int day;
		
		if(n <= 86400){
			day = 1;
		} else if(n % 86400 == 0){
			day = (int)n / 86400;
		}else{
			day = (int)n / 86400 + 1;
		}
		return day;
	}
	
	/**
	 * Returns month and day joined by a dot; for 200001021304 the result is "01.02". Inputs with
	 * fewer than 12 digits get the fixed "0-0-0 0:0" placeholder, regardless of the output format.
	 */
	public static String toShortDotDate(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			// Truncating to 12 digits drops any trailing seconds, so 14-digit and 12-digit
			// timestamps slice identically.
			dateStr = dateStr.substring(0, 12);
		}
		
		// Positions are fixed: year 0-4, month 4-6, day 6-8, hour 8-10, minute 10-12.
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  month + "." + day ;
	}
	
	/**
	 * Returns "yyyy-MM-dd HH:mm"; 200001021304 becomes "2000-01-02 13:04".
	 */
	public static String toDateTimeString(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}
	
	/**
	 * Uses only the last two year digits, so 200001021304 becomes "00-01-02".
	 */
	public static String toShortDate(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return  year + "-" + month + "-" + day;
	}
	
	/**
	 * Returns "yyyy.MM.dd"; 200001021304 becomes "2000.01.02".
	 */
	public static String toDotDate(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  year + "." + month + "." + day;
	}
	
	/**
	 * Produces exactly the same output and placeholder as toDateTimeString.
	 */
	public static String formatDateTime(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}
	
	/**
	 * Integer.parseInt strips leading zeros, so 200001021304 becomes "1月2日".
	 */
	public static String toChineseMonthDay(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日";
	}
	
	/**
	 * Keeps the four-digit year and unpadded month and day; 200001021304 becomes "2000年1月2日".
	 */
	public static String toChineseFullDate(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return   year + "年" + Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日";
	}
	
	/**
	 * Returns only "HH:mm"; 200001021304 becomes "13:04".
	 */
	public static String toTimeOfDay(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "0-0-0 0:0";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return hour + ":" + minute;
	}
	
	/**
	 * Unlike the formatters above, short input is returned as its own digits rather than a
	 * placeholder. 200001021304 becomes "01-02 13:04".
	 */
	public static String toShortMonthDayTime(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "-" + day + " " +hour + ":" + minute;
	}
	
	/**
	 * Same as toShortMonthDayTime but with a slash: "01/02 13:04".
	 */
	public static String toMonthDaySlashTime(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "/" + day + " " +hour + ":" + minute;
	}
	
	/**
	 * Produces the same output as toShortMonthDayTime.
	 */
	public static String toMonthDayTimeDash(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "-" + day + " " +hour + ":" + minute;
	}
	
	//0:年, 1:月, 2:日, 3:时,4:分, 5:秒
		public static void saveChangerPassTime(){
			Time t=new Time();
	     	t.setToNow(); //取得系统时间。
	     	
	     	// Month from Time is zero-based, so one is added here and in what is stored.
	     	LogUtil.log("", "start=" + t.year +"-" + (t.month + 1) + "-" + t.monthDay + " " + t.hour + ":" + t.minute + " " + t.second);
	     	
	     	// Adds 59 seconds with a carry of 59 instead of 60. At second 30 the sum 89 becomes 30
	     	// with the minute advanced; at second 0 the sum is 59 and the minute stays. Minute can
	     	// reach 60 because nothing carries into the hour.
	     	int second = t.second + 59;
	     	int minute = t.minute;
	     	
	     	if(second > 59){
	     		second = second - 59;
	     		minute ++;
	     	}
			
	     	LogUtil.log("", "end=" + t.year +"-" + (t.month +1) + "-" + t.monthDay + " " + t.hour + ":" + minute+ " " + second);
	     	
	     	
			// Year, month, day and hour are stored as read; only minute and second carry the
			// shift.
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_YEAR", t.year);
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_MONTH", t.month + 1);
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_DAY", t.monthDay);
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_HOUR", t.hour);
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_MINUTE", minute);
			
			
			PreferenceCache.getInstance().putInt2("CHANGER_PASS_SECOND", second);
		}
	
	/**
	 * Same computation as saveChangerPassTime, written under the PAY_* keys that loadPayTime
	 * reads.
	 */
	public static void savePayTime(){
		Time t=new Time();
     	t.setToNow(); //取得系统时间。
     	
     	LogUtil.log("", "start=" + t.year +"-" + (t.month + 1) + "-" + t.monthDay + " " + t.hour + ":" + t.minute + " " + t.second);
     	
     	int second = t.second + 59;
     	int minute = t.minute;
     	
     	if(second > 59){
     		second = second - 59;
     		minute ++;
     	}
		
     	LogUtil.log("", "end=" + t.year +"-" + (t.month +1) + "-" + t.monthDay + " " + t.hour + ":" + minute+ " " + second);
     	
     	
		PreferenceCache.getInstance().putInt2("PAY_YEAR", t.year);
		PreferenceCache.getInstance().putInt2("PAY_MONTH", t.month + 1);
		PreferenceCache.getInstance().putInt2("PAY_DAY", t.monthDay);
		PreferenceCache.getInstance().putInt2("PAY_HOUR", t.hour);
		PreferenceCache.getInstance().putInt2("PAY_MINUTE", minute);
		
		
		PreferenceCache.getInstance().putInt2("PAY_SECOND", second);
	}
	
	/**
	 * Returns the snapshot written by savePayTime in the layout isSameDate and compareTimeDiff
	 * index; every field is 0 if nothing has been saved.
	 */
	public static int[] loadPayTime(){
		int year = PreferenceCache.getInstance().getInt2("PAY_YEAR", 0);
		int month = PreferenceCache.getInstance().getInt2("PAY_MONTH", 0);
		int day = PreferenceCache.getInstance().getInt2("PAY_DAY", 0);
		
		int hour = PreferenceCache.getInstance().getInt2("PAY_HOUR", 0);
		int minute = PreferenceCache.getInstance().getInt2("PAY_MINUTE", 0);
		int second = PreferenceCache.getInstance().getInt2("PAY_SECOND", 0);
		
		
		LogUtil.log("", "save="+year + "-" + month + "-" + day + " " + hour + ":" + minute + " " + second);
		return new int[]{year, month, day, hour, minute, second};
	}
	
	/**
	 * Counterpart of saveChangerPassTime with the same six-element layout and zero defaults.
	 */
	public static int[] loadChangerPassTime(){
		int year = PreferenceCache.getInstance().getInt2("CHANGER_PASS_YEAR", 0);
		int month = PreferenceCache.getInstance().getInt2("CHANGER_PASS_MONTH", 0);
		int day = PreferenceCache.getInstance().getInt2("CHANGER_PASS_DAY", 0);
		
		int hour = PreferenceCache.getInstance().getInt2("CHANGER_PASS_HOUR", 0);
		int minute = PreferenceCache.getInstance().getInt2("CHANGER_PASS_MINUTE", 0);
		int second = PreferenceCache.getInstance().getInt2("CHANGER_PASS_SECOND", 0);
		
		
		LogUtil.log("", "save="+year + "-" + month + "-" + day + " " + hour + ":" + minute + " " + second);
		return new int[]{year, month, day, hour, minute, second};
	}
	
	/**
	 * Builds the same six-element layout as the saved snapshots, with a one-based month, so the
	 * arrays can be compared index by index.
	 */
	public static int[] getCurrentTimeParts() {
		Time t=new Time();
     	t.setToNow(); //取得系统时间。
     	
     	int year = t.year;
     	int month = t.month + 1;
     	int day = t.monthDay;
     	
     	int hour = t.hour;
     	int minute = t.minute;
     	int second = t.second;
     	
     	LogUtil.log("", "now=" + year +"-" + month + "-" + day + " " +  hour + ":" + minute + " " + second);
     	return new int[] {year,month,day,hour,minute,second};
	}
	
	/**
	 * Joins the current time parts, zero-padding each part below 10, into a 14-digit
	 * yyyyMMddHHmmss string. Example: 2000, 1, 2, 9, 3, 7 gives "20000102090307". The four-digit
	 * year is appended unchanged.
	 */
	public static String getCurrentTimeDigits() {
		int[] a = getCurrentTimeParts();
		
		int length = a.length;
		
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < length; i++){
    		String sum = a[i] + "";
    		if(sum.length() == 1){
    			sum = "0" + sum;
    		}
    		
    		sb.append(sum);
    	}
		
		return sb.toString();
		
	}
	
	/**
	 * Compares year, month, day and hour only (indexes 0 to 3); minutes and seconds are ignored.
	 * Both arrays need at least four elements.
	 */
	public static boolean isSameDate(int[] a, int[] b){
		return a[0] == b[0] && a[1] == b[1] && a[2] == b[2] && a[3] == b[3]; 
	}
	
	/**
	 * Returns the seconds left until the saved snapshot when now is in the same hour and in the
	 * saved minute or the one before it; every other case returns -1. Right after saving at second
	 * 30, save holds minute+1 and second 30, so 59 - 30 + 30 = 59. Right after saving at second 0,
	 * both minutes match and 59 - 0 = 59.
	 */
	public static int compareTimeDiff(int[] save, int[] now){
		int currentTime = -1;
    	
    	boolean isSameDay =  DateTimeUtils.isSameDate(now, save);
    	int nowMinute = now[4];
    	int saveMinute = save[4];
    	
    	int nowS = now[5];
    	int saveS = save[5];
    	
    	
    	int differValue = nowMinute - saveMinute;
    	
    	// A saved minute two or more ahead of now leaves differValue below -1, so neither branch
    	// runs and -1 is returned. With differValue 0 the result turns negative once now passes
    	// the saved second.
    	if(isSameDay && differValue <= 0){
    		if(differValue == 0){
    			currentTime = saveS - nowS;
    		} else if(differValue == -1){
    			currentTime = 59-nowS + saveS;
    		}
    		
    		LogUtil.log("", "currentTime=" + currentTime + ",nowS=" +nowS +",saveS=" + saveS + ",differValue=" + differValue + ",nowMinute=" + nowMinute + ",saveMinute=" + saveMinute);
    		
    		
    	}
    	return currentTime;
	}
	
	/**
	 * Keeps leading zeros, unlike toChineseMonthDay: 200001021304 becomes "01月02日".
	 * toRelativeDateLabel uses this for older dates.
	 */
	public static String toChineseMonthDayPadded(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "月" + day + "日";
	}
	
	/**
	 * Returns "MM-dd"; toRelativeDateLabelShort appends the time to it.
	 */
	public static String toMonthDay(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "-" + day;
	}
	
	/**
	 * Returns "MM/dd", or the raw digits for short input.
	 */
	public static String toMonthDaySlash(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "/" + day;
	}
	
	/**
	 * Each element is the full total in its unit, not a remainder. Example: 90061 seconds gives
	 * {1, 25, 1501}.
	 */
	public static int[] splitSeconds(int seconds){
		int day = seconds / 86400;
		int hour = seconds / 3600;
		int minute = seconds / 60;
		
		return new int[] {day, hour, minute};
	}
	
	/**
	 * 秒数 -> hh:mm:ss
	 */
	public static String toClockString(int seconds){
		
			// Hours are not capped at 24, so 100 hours or more print with three digits. Example:
			// 3725 seconds gives 1 hour, remain 125, 2 minutes, 5 seconds, that is "01:02:05".
			int mm = seconds / 3600; //得到时
			int remain =  seconds % 3600;
			int minute = remain / 60;//得到分
			// remain is already below 3600, so this modulo leaves it unchanged and the seconds
			// come from the next line.
			int remainSecond = remain % 3600;
			int second = remainSecond % 60;//得到秒
			
			
			
			String hourStr = "";
			String minuteStr = "";
			String secondStr = "";
			
			
				if(mm >= 1){
					hourStr = "" + padTwoDigits(mm);
				}  else{
					hourStr = "00";
				}
				if (minute >= 1) {
					minuteStr = "" + padTwoDigits(minute);
					secondStr = "" + padTwoDigits(second);
				} else {
					minuteStr = "00";
					secondStr = "" + padTwoDigits(second);
				}
			
			return (hourStr + ":" + minuteStr + ":" + secondStr);
	}
	
	
	/**
	 * 秒数 -> x天xx时xx分xx秒
	 */
	public static String toDurationText(int seconds){
		
		// Splits into days, hours within the day, minutes within the hour and seconds. Example:
		// 90061 gives 1, 1, 1, 1, so "1天01时01分01秒".
		int mm = seconds / 86400; //得到天
		int dd = seconds % 86400 / 3600;
		int minute = seconds % 3600 / 60;//得到分
		int second = seconds % 86400 % 60 % 60;//得到秒
		
		
		
		String hourStr = "";
		String dayStr = "";
		String minuteStr = "";
		String secondStr = "";
		
		// Once there is at least a day, zero hour and minute fields still print as "00时" and
		// "00分", so 86405 gives "1天00时00分5秒".
		if(mm >= 1){
			dayStr = mm + "天";
			hourStr = "00时";
			minuteStr = "00分";
		}
		
		if(dd >= 1){
			hourStr = padTwoDigits(dd) + "时";
		} 
		// Seconds are padded only when minutes are nonzero. Without days or hours, a zero minute
		// field is left out entirely: 45 gives "45秒" and 3605 gives "01时5秒".
		if (minute >= 1){
			minuteStr = padTwoDigits(minute) + "分";
			secondStr = padTwoDigits(second) + "秒";
		} else {
			secondStr = "" + second + "秒";
		}
		
		return (dayStr + hourStr  + minuteStr + secondStr);
	}
		
	/**
	 * Any value below 10 gets a leading "0", including negatives.
	 */
	public static String padTwoDigits(int s){
		return s >= 10? s + "" :  "0" + s;
	}
			
	// 返回该日期(yyyyMMdd)在一年中的周数
	public static int getDayOfYear(long milliSeconds){
		int day = 0;
		
		if(milliSeconds >= 10000000l){
			String dateTime = String.valueOf(milliSeconds);
			if(dateTime.length() >= 6){
				String dd = dateTime.substring(0, 4) + "-" + dateTime.substring(4, 6) + "-" + dateTime.substring(6, dateTime.length());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d = null;
				try {
					d = sdf.parse(dd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				Calendar can = Calendar.getInstance();
				
				can.setTime(d);
				
				day = can.get(Calendar.WEEK_OF_YEAR);
			}
		}
		
		return day;
	}			
	
	/**
	 * Formats the current moment in the default time zone. Any non-letter characters in pattern
	 * are copied through as literals.
	 */
	public static String formatNow(String pattern) { 
        SimpleDateFormat format = new SimpleDateFormat(pattern); 
        Date now = new Date(System.currentTimeMillis()); 

        return format.format(now); 
    }
	
	/**
	 * yyyyMMddHHmm... 转换为相对日期文字(今天、昨天、前天等)
	 */
	public static String toRelativeDateLabel(long n){
		// Returns fewer than 12 digits unchanged. Otherwise the result depends on how the date
		// compares to the current calendar date.
		String dateStr = String.valueOf(n);
		
		if (dateStr == null || dateStr.equals("")){
			return dateStr;
		}
		if(dateStr.length() < 12){
			return dateStr;
		}
		
		String year = dateStr.substring(0, 4);
		String month = dateStr.substring(4, 6);
		String day = dateStr.substring(6, 8);
		String hour = dateStr.substring(8, 10);
		String minute = dateStr.substring(10, 12);
		
		String nowStr = "";
		String nowYear = ""; 
		String nowMonth = "";
		String nowDay = "";
		String nowHour = "";
		int m = 0;
		
		// Now is taken as yyyyMMddHHmmss, so the slices below line up with the ones taken from the
		// input.
		nowStr = formatNow("yyyyMMddHHmmss");
		nowYear = nowStr.substring(0, 4);
		nowMonth = nowStr.substring(4, 6);
		nowDay = nowStr.substring(6, 8);
		nowHour = nowStr.substring(8, 10);
		m = Integer.parseInt(nowStr.substring(10, 12));
		if (Integer.parseInt(hour) >= 0 && Integer.parseInt(hour) < 6){
		} else if (Integer.parseInt(hour) >= 6 && Integer.parseInt(hour) <= 12){
		} else if (Integer.parseInt(hour) > 12 && Integer.parseInt(hour) <= 18){
		} else {
		}
		
		//年
		if (Integer.parseInt(year) == Integer.parseInt(nowYear)){
			//月
			if (Integer.parseInt(month) == Integer.parseInt(nowMonth)){
				//天
				if (Integer.parseInt(day) ==  Integer.parseInt(nowDay)){
					// Today shows only "HH:mm". Yesterday and the day before show a label with a
					// trailing space and no time.
					dateStr = hour + ":" + minute;
				} else if (Integer.parseInt(day) ==  Integer.parseInt(nowDay) - 1){
					dateStr = "昨天 ";
				} else if (Integer.parseInt(day) ==  Integer.parseInt(nowDay) - 2) {
					dateStr = "前天 ";
				} else {
					dateStr = toChineseMonthDayPadded(n);
				}
			} else {
				dateStr = toChineseMonthDayPadded(n) + hour + ":" + minute;
			}
		} else {
			// Other years show all three parts with their zero padding kept, e.g. "1999年12月31日".
			dateStr = year + "年" + month + "月" + day + "日";
		}
		
		return dateStr;
	}
	
	/**
	 * yyyyMMddHHmm... 转换为相对日期文字(今天、昨天、前天等),带时:分
	 */
	public static String toRelativeDateLabelShort(long n){
		// Like toRelativeDateLabel, but counts days with countDaysInclusive, adds the time to
		// every label inside the current year, and shows other years as "yyyy-MM-dd".
		String dateStr = String.valueOf(n);
		
		if (dateStr == null || dateStr.equals("")){
			return dateStr;
		}
		if(dateStr.length() < 12){
			return dateStr;
		}
		
		String year = dateStr.substring(0, 4);
		String month = dateStr.substring(4, 6);
		String day = dateStr.substring(6, 8);
		String hour = dateStr.substring(8, 10);
		String minute = dateStr.substring(10, 12);
		
		String nowStr = "";
		String nowYear = ""; 
		String nowMonth = "";
		String nowDay = "";
		String nowHour = "";
		int m = 0;
		
		// The zeros are not pattern letters, so SimpleDateFormat copies them as literals. nowStr
		// becomes today's midnight, e.g. "20000102000000", and nowHour and m are always zero.
		nowStr = formatNow("yyyyMMdd000000");
		nowYear = nowStr.substring(0, 4);
		nowMonth = nowStr.substring(4, 6);
		nowDay = nowStr.substring(6, 8);
		nowHour = nowStr.substring(8, 10);
		m = Integer.parseInt(nowStr.substring(10, 12));
		if (Integer.parseInt(hour) >= 0 && Integer.parseInt(hour) < 6){
		} else if (Integer.parseInt(hour) >= 6 && Integer.parseInt(hour) <= 12){
		} else if (Integer.parseInt(hour) > 12 && Integer.parseInt(hour) <= 18){
		} else {
		}
		
		//年
		if (Integer.parseInt(year) == Integer.parseInt(nowYear)){
			//月
			if (Integer.parseInt(month) == Integer.parseInt(nowMonth)){
				//天
				if (countDaysInclusive(nowStr, dateStr) ==  0){
					dateStr = hour + ":" + minute;
				} else if (countDaysInclusive(nowStr, dateStr) ==  1){
					dateStr = "昨天 " + hour + ":" + minute;
				} else if (countDaysInclusive(nowStr, dateStr) ==  2) {
					dateStr = "前天 " + hour + ":" + minute;
				} else {
					dateStr = toMonthDay(n) + " " + hour + ":" + minute;
				}
			} else {
				dateStr = toMonthDay(n) + " " + hour + ":" + minute;
			}
		} else {
			dateStr = year + "-" + month + "-" + day;
		}
		
		return dateStr;
	}
	
	/**
	 * Returns (start - end) in days, plus one, truncated toward zero. A 12-digit end gets "00"
	 * seconds appended so both strings parse against the same 14-character pattern.
	 */
	public static int countDaysInclusive(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		long start = 0l;
		long end = 0l;
		try {
			start = sdf.parse(startTime).getTime();
			// A ParseException is swallowed, leaving that side at 0 ms, so malformed input yields
			// a large day count rather than an error.
			end = sdf.parse(endTime.length() == 12 ? endTime + "00" : endTime).getTime();
		} catch (ParseException e) {
		}
		float days = (start - end) / (1 * 24 * 60 * 60 * 1000f);
		return (int)(days + 1.0f);

	}
	
	/**
	 * Keeps the first 12 digits of a longer value, so 20000102130405 becomes 200001021304. Values
	 * of 12 digits or fewer come back unchanged.
	 */
	public static long truncateToMinute(long n){
		long r = n;
		String dateStr = String.valueOf(n);
		if (dateStr.length() > 12){
			r = Long.parseLong(dateStr.substring(0, 12));
		}

		return r;
	}
	
	/**
	 * Parses both values with pattern and returns whole days from begin to end, truncated toward
	 * zero. A parse failure returns 0.
	 */
	public static long daysDiffWithPattern(long begin, long end, String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern);  

        // The braces open a plain nested block; every value still returns from inside it.
        long between=0l;{  
        	long days = 0, hours = 0, minutes = 0, seconds = 0;
          
          
        try {  
            between = df.parse(String.valueOf(end)).getTime() - df.parse(String.valueOf(begin)).getTime();  
            days = between/(24*60*60*1000);  
            hours = (between%(24*60*60*1000)/(60*60*1000)+days*24);  
            minutes=(between%(24*60*60*1000)%(60*60*1000)/(60*1000)+days*24*60);  
            seconds=between%(24*60*60*1000)%(60*60*1000)%(60*1000)/1000; 
        } catch (ParseException e) {  
            e.printStackTrace(); 
            return (long)0;
        }  
        
        return days;
       }
	}
	
	/**
	 * Short input gives "00-00" instead of the raw digits.
	 */
	public static String toMonthDayDashOrZero(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "00-00";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		
		return   month + "-" + day;
	}
	
	/**
	 * Subtracts whole days of an offset from whole days between begin and end, and returns at
	 * least 1. Integer division makes the offset term nonzero only when offsetMinute differs from
	 * 55440 by 86400 or more.
	 */
	public static int daysBetweenWithOffset(long begin, long end, long offsetMinute){
		long offsetSeconds = (long) (offsetMinute - 55440.0);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  

		long betweenMillseconds = 0l;
        try {  
            // On a parse failure the difference stays 0, so the result comes from the offset term
            // alone and is usually 1.
            betweenMillseconds = df.parse(String.valueOf(end)).getTime() - df.parse(String.valueOf(begin)).getTime();  
        } catch (ParseException e) {  
            e.printStackTrace(); 
        }  
        
		int days = (int) (betweenMillseconds / (24*60*60*1000)) - (int) (offsetSeconds * 1000 / (24*60*60*1000));
		
		return days <= 0? 1 : days;
	}
	
	/**
	 * Returns only the minute part of the difference within its hour, not the total. Example:
	 * 10:00:00 to 11:05:00 is 65 minutes, reduced to 5. Both values need all 14 digits.
	 */
	public static int minutesBetween(long begin, long end){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  
		int minutes = 0;{  
          
	        try {  
	    		minutes = (int) ((df.parse(String.valueOf(end)).getTime() - df.parse(String.valueOf(begin)).getTime()) % (24*60*60*1000) % (60 * 60 * 1000) / (60*1000));
	        } catch (ParseException e) {  
	            e.printStackTrace(); 
	            return 0;
	        }  
        
    	}
		return minutes;
	}
	
	/**
	 * Returns whole days from begin to end, truncated toward zero. A parse failure returns 0.
	 */
	public static int daysBetween(long begin, long end){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  
		int days = 0;{  
        
	        try {  
	            days = (int) ((df.parse(String.valueOf(end)).getTime() - df.parse(String.valueOf(begin)).getTime()) / (24*60*60*1000));
	        } catch (ParseException e) {  
	            e.printStackTrace(); 
	            return 0;
	        }  
        
    	}
		return days;
	}
	
	/**
	 * Returns "MM.dd", or the raw digits when fewer than 12 digits are given.
	 */
	public static String toDotMonthDay(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "." + day;
	}
	
	/**
	 * Same output as toMonthDay.
	 */
	public static String toDashMonthDay(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(2, 4);
		
		return   month + "-" + day;
	}
	
	/**
	 * Takes the first eight digits (yyyyMMdd) and leaves their conversion to
	 * AppCommonUtils.parseIntSafe. Fewer than eight digits gives 0.
	 */
	public static int parseDateNumber(long n){
		String dateStr = "" + n;
		int checkDate = 0;
		
		if(dateStr.length() >= 8){
			checkDate = AppCommonUtils.parseIntSafe(dateStr.substring(0, 8));
		}
		
		return checkDate;
	}

	/**
	 * date must be 14 digits. The shared calendar clamps the day when the target month is shorter:
	 * 20000229120000 plus one year gives 20010228120000.
	 */
	public static String addYears(String date, int years){
		if(calendar == null){
			calendar = new GregorianCalendar();
		}
		
		Date d = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		calendar.setTime(d);
		calendar.add(Calendar.YEAR, years);

		return sdf.format(calendar.getTime()); 
	}
	
	
	/**
	 * Uses the same shared calendar and the same clamping. Example: 20000131120000 plus one month
	 * gives 20000229120000.
	 */
	public static String addMonths(String date, int months){
		if(calendar == null){
			calendar = new GregorianCalendar();
		}
		
		Date d = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		calendar.setTime(d);
		calendar.add(Calendar.MONTH, months);

		return sdf.format(calendar.getTime()); 
	}
	
	/**
	 * hhmm->hh:mm
	 */
	public static String formatHourMinute(String time){
		String formatted = "";
		
		// Empty input returns "". A 5-character value is treated as hmmss and padded, so "93000"
		// becomes "09:30". Other strings shorter than four characters throw
		// StringIndexOutOfBoundsException.
		if(time.length() == 0){
			return formatted;
		} else if(time.length() == 5){
			time = "0" + time;
		}
		
		String hour = time.substring(0, 2);
		String minute = time.substring(2, 4);
		
		formatted = hour + ":" + minute;
		
		return formatted;
	}
	
	/**
	 * hhmmss->hh:mm:ss
	 */
	public static String formatTimeColon(String time){
		String formatted = "";
		
		// Same padding as formatHourMinute; "93005" becomes "09:30:05". The string must reach six
		// characters after padding or the last substring throws.
		if(time.length() == 0){
			return formatted;
		} else if(time.length() == 5){
			time = "0" + time;
		}
		
		String hour = time.substring(0, 2);
		String minute = time.substring(2, 4);
		String second = time.substring(4, 6);
		
		formatted = hour + ":" + minute + ":" + second;
		
		return formatted;
	}

    /**
     * 时间戳标准格式
     */
	public static String toDateTimeStringFull(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return "" + n;
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}
	
	/**
	 * Returns "MM-dd HH:mm", the same output as toShortMonthDayTime.
	 */
	public static String toMonthDayTimeLabel(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return   month + "-" + day + " " +hour + ":" + minute;
	}
	
	/**
	 * Returns "yyyy-MM-dd"; 200001021304 becomes "2000-01-02".
	 */
	public static String toIsoDate(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return  year + "-" + month + "-" + day;
	}
	
	/**
	 * Returns "MM/dd", or the raw digits when fewer than 12 digits are given.
	 */
	public static String toSlashMonthDayOnly(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return   month + "/" + day;
	}
	
	/**
	 * Returns "MM-dd", or the raw digits when fewer than 12 digits are given.
	 */
	public static String toDashMonthDayOnly(long n){
		String dateStr = "" + n;
		
		if(dateStr.length() < 12){
			return n + "";
		} else{
			dateStr = dateStr.substring(0, 12);
		}
		
		String  minute = dateStr.substring(10, 12);
		String  hour= dateStr.substring(8, 10);
		String  day = dateStr.substring(6, 8);
		String  month = dateStr.substring(4, 6);
		String  year = dateStr.substring(0, 4);
		
		return   month + "-" + day;
	}
	
	/**
	 * If parsing fails, date keeps its initial new Date(), so the current time in milliseconds is
	 * returned instead of an error.
	 */
	public static long parseToMillis(String dateString, String pat){
		SimpleDateFormat sdf = new SimpleDateFormat(pat);
		Date date = new Date();
		try {
			date = sdf.parse(dateString);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date.getTime();

	}
	
	/**
	 * Today's local date as yyyyMMdd.
	 */
	public static String getTodayDateString(){
		String dtime=""; 
        Date nowdate=Calendar.getInstance().getTime();//得到当前系统时间(date类型)
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        dtime=sdf.format(nowdate);
        return dtime;
	}
	
	/**
	 * unit is a Calendar field constant. For example, Calendar.DATE with add 1 gives tomorrow as
	 * yyyyMMdd, and a negative add moves backward.
	 */
	public static String getDateAfter(int unit,int add){
        Calendar now=Calendar.getInstance();
        now.add(unit,add);
        Date date=now.getTime();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }
	
	public static String formatDateYmd(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		return sdf.format(date);
	}
	
	/**
	 * Returns the epoch milliseconds of local midnight for a yyyyMMdd string.
	 */
	public static long parseDateToMillis(String dateString){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException ex) {
		}
		return date.getTime();

	}
	
	/**
	 * Expects 14 digits yyyyMMddHHmmss and returns null when parsing fails.
	 */
	public static Date toDate(long n){
		String dateString = String.valueOf(n);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException ex) {
		}
		return date;
	}
	
	/**
	 * Reduces a 14-digit timestamp to yyyyMMdd, returning "" when it does not parse.
	 */
	public static String toDateString(long n){
		String dateString = String.valueOf(n);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException ex) {
			return "";
		}
		
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}
	
	/**
	 * Formats the date as yyyyMMdd and reads it back as a number, e.g. 20000102.
	 */
	public static long toYmdLong(Date date){
		return Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(date));
	}
}
