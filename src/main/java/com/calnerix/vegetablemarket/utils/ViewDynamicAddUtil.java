/*
 * Builds lists of time-slot labels for today and tomorrow. The two get methods collect half-hour
 * marks as "HH:mm", drop the last mark, and join each neighbouring pair into a "start-end" label.
 * The two have methods return fixed one-hour windows instead. Only the today methods read the
 * device clock.
 */
package com.calnerix.vegetablemarket.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewDynamicAddUtil {
	/**
	 * 现在今天是否有可选时间
	 * @param context
	 * @return
	 */
	public static List<String> getTodayTimeList(Context context) {
		List<String> radioText = new ArrayList<String>();
		List<String> timeList = new ArrayList<String>();
		
		long timeNow = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(timeNow);
		
		int hourNow = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minuteNow = mCalendar.get(Calendar.MINUTE);
		
		// Before 05:00, with the minute at most 30, 07:00 is added first. For example, at 04:10
		// the list opens with 07:00 and then 07:30.
		if (hourNow < 5) {
			if (minuteNow <= 30) {
				timeList.add("07:00");
			}
		}
		
		// Rounds up to the next half hour, then moves two hours ahead: 14:45 becomes 15:00 and
		// then 17:00, and 14:20 becomes 14:30 and then 16:30.
		if (minuteNow <= 30) {
			minuteNow = 30;
		} else if (minuteNow > 30) {
			minuteNow = 0;
			hourNow++;
		}
		hourNow = hourNow + 2;
		String timeStart = "";
		String timeEnd = "";
		// 最早从7点开始
		for (; hourNow < 7; hourNow++) {
			
		}
		// The empty loop above raises the hour to 7 without changing the minute. The first hour
		// adds both :00 and :30, or only :30; each later hour up to 20 adds both, with hours 0-9
		// zero-padded.
		for (int i = hourNow; i <= 20; i++) {
			if (i == hourNow) {
				if (minuteNow == 00) {
					if (i >= 0 && i <= 9) {
						timeStart = "0" + hourNow + ":" + "00";
						timeEnd = "0" + hourNow + ":" + "30";
					} else {
						timeStart = hourNow + ":" + "00";
						timeEnd = hourNow + ":" + "30";
					}
					timeList.add(timeStart);
					timeList.add(timeEnd);
				} else if (minuteNow == 30) {
					if (i >= 0 && i <= 9) {
						timeStart = "0" + hourNow + ":" + "30";
					} else {
						timeStart = hourNow + ":" + "30";
					}
					timeList.add(timeStart);
				}
			} else {
				if (i >= 0 && i <= 9) {
					timeStart = "0" + i + ":" + "00";
					timeEnd = "0" + i + ":" + "30";
				} else {
					timeStart = i + ":" + "00";
					timeEnd = i + ":" + "30";
				}
				timeList.add(timeStart);
				timeList.add(timeEnd);
				
			}
		}
		//去掉时间列表的最后一项
		if (timeList.size() > 0) {
			// Dropping the final mark makes 20:00 the last end time. At 18:20 only 20:30 was
			// added, so the list empties; from 18:31 on the loop never runs.
			timeList.remove(timeList.size() - 1);
		}
		
		// n marks give n-1 labels such as "17:00-17:30"; with fewer than two marks the result is
		// empty.
		for (int i = 0; i < timeList.size() - 1; i++) {
			String timeText = timeList.get(i) + "-" + timeList.get(i+1);
			radioText.add(timeText);
		}
		
		return radioText;
	}
	
	/**
	 * 查看明天是否有可选时间
	 * @param context
	 * @return
	 */
	public static List<String> getTomorrowTimeList(Context context) {
		List<String> radioText = new ArrayList<String>();
		List<String> timeList = new ArrayList<String>();
		
		String timeStart = "";
		// The marks run from 07:00 to 20:30, which is 28 entries. Removing the last leaves 27,
		// which gives 26 labels from "07:00-07:30" to "19:30-20:00".
		for (int i = 7; i <= 20; i++) {
			for (int m = 0; m < 2; m++) {
				String minute = "00";
				if (m == 0) {
					minute = "00";
				} else {
					minute = "30";
				}
				if (i >= 0 && i <= 9) {
					timeStart = "0" + i + ":" + minute;
				} else {
					timeStart = i + ":" + minute;
				}
				timeList.add(timeStart);
			}
		}
		//去掉时间列表的最后一项
		timeList.remove(timeList.size() - 1);
		
		for (int i = 0; i < timeList.size() - 1; i++) {
			String timeText = timeList.get(i) + "-" + timeList.get(i+1);
			radioText.add(timeText);
		}
		
		return radioText;
	}
	
	
	public static List<String> haveTodayTimeList(Context context) {
		List<String> radioText = new ArrayList<String>();
		long timeNow = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(timeNow);
		
		int hourNow = mCalendar.get(Calendar.HOUR_OF_DAY);
		mCalendar.get(Calendar.MINUTE);
		
		// Before 08 all three windows are offered, from 08 to 12 the last two, from 13 to 15 only
		// the evening one, and from 16 on the list is empty.
		if (hourNow < 8) {
			radioText.add("10:00-11:00");
			radioText.add("15:00-16:00");
			radioText.add("18:00-19:00");
		} else if (hourNow >= 8 && hourNow < 13) {
			radioText.add("15:00-16:00");
			radioText.add("18:00-19:00");
		} else if (hourNow >= 13 && hourNow < 16) {
			radioText.add("18:00-19:00");
		}
		
		return radioText;
	}
	
	
	public static List<String> haveTomorrowTimeList(Context context) {
		List<String> radioText = new ArrayList<String>();
		radioText.add("10:00-11:00");
		radioText.add("15:00-16:00");
		radioText.add("18:00-19:00");
		
		return radioText;
	}
}
