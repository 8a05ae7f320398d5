/*
 * Formats elapsed durations as text by turning a millisecond span into a Date near the epoch and
 * printing its fields with fixed patterns in UTC. The single-span overload picks mm:ss below an
 * hour, then an hour pattern, then a day pattern. It uses Hungarian text when the default locale
 * language is hu and English otherwise. The from/to overload prints HH:mm:ss when from falls on
 * today's calendar day and the Hungarian day pattern otherwise. Its static Calendar keeps the last
 * time it was set to between calls.
 */
package hu.sellavel.common.android.util;

import android.app.AlarmManager;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Common date utility functions.
 * 
 */
public class DateUtils {

	public static final DateFormat DATE_FORMAT_FULL_HYPHENS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
 
	public static final DateFormat DATE_FORMAT_MINUTE = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");
	
	public static final DateFormat DATE_FORMAT_SEC = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm:ss");
	
	public static SimpleDateFormat DATE_FORMAT_TIME_HH_MM_SS = new SimpleDateFormat(
			"HH:mm:ss");
	public static SimpleDateFormat DATE_FORMAT_TIME_MM_SS = new SimpleDateFormat(
			"mm:ss");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_DAYS = new SimpleDateFormat("D 'napja'");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_HOURS = new SimpleDateFormat("H '\u00f3r\u00e1ja'");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_YEARS = new SimpleDateFormat("y '\u00e9ve'");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_YEARS_EN = new SimpleDateFormat("y 'years(s) ago'");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_DAYS_EN = new SimpleDateFormat("D 'day(s) ago'");
	public static SimpleDateFormat DATE_FORMAT_ELAPSED_HOURS_EN = new SimpleDateFormat("H 'hour(s) ago'");

	// Elapsed times are formatted in UTC, so no zone offset enters the shown hours or days.
	static {
		for (DateFormat format : new DateFormat[] { DATE_FORMAT_TIME_HH_MM_SS, DATE_FORMAT_TIME_MM_SS,
				DATE_FORMAT_ELAPSED_DAYS, DATE_FORMAT_ELAPSED_HOURS, DATE_FORMAT_ELAPSED_DAYS_EN, DATE_FORMAT_ELAPSED_HOURS_EN }) {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
	}

	public static String getElapsedTimeFormatted(long msElapsed, boolean trace) {
		Date dateToDisplay = getElapsedTimeAsDate(msElapsed, trace);

		String text;
		// AlarmManager.INTERVAL_HOUR and INTERVAL_DAY are 3600000 and 86400000 ms, so 59 minutes
		// prints as mm:ss, 5 hours with an hour pattern and 3 days with a day pattern.
		if (msElapsed < AlarmManager.INTERVAL_HOUR) { // show [mm:ss]
			text = DATE_FORMAT_TIME_MM_SS.format(dateToDisplay);
		} else if (msElapsed < AlarmManager.INTERVAL_DAY) {
			// Only the language code is compared, so hu_HU and hu_RO both pick the Hungarian text.
			if (Locale.getDefault().getLanguage().equals("hu")) {
				text = DATE_FORMAT_ELAPSED_HOURS.format(dateToDisplay);
			} else {
				text = DATE_FORMAT_ELAPSED_HOURS_EN.format(dateToDisplay);
			}
		} else { // above one day 
			if (Locale.getDefault().getLanguage().equals("hu")) {
				text = DATE_FORMAT_ELAPSED_DAYS.format(dateToDisplay);
			} else {
				text = DATE_FORMAT_ELAPSED_DAYS_EN.format(dateToDisplay);
			}
		}
		return text;
	}

	private static Calendar cal;

	public static String getElapsedTimeFormatted(Date from, Date to, long msElapsed, boolean trace) {
		Date dateToDisplay = getElapsedTimeAsDate(from, to, msElapsed, trace);
		// Created on first use and then reused; its default time zone, not UTC, decides which
		// calendar day from and now fall on.
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		cal.setTime(from);
		int nrDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		int year = cal.get(Calendar.YEAR);
		
		Date now = new Date();
		cal.setTime(now);
		int nrDayOfYearNow = cal.get(Calendar.DAY_OF_YEAR);
		int yearNow = cal.get(Calendar.YEAR);
		String text;
		// Same year and same day of year means that from is today in the device's zone.
		if (year == yearNow && nrDayOfYear == nrDayOfYearNow) { // show [HH:mm:ss]
			text = DATE_FORMAT_TIME_HH_MM_SS.format(dateToDisplay);
		} else {
			// Here the date is not shifted back a day, so a span of exactly 2 days lands on
			// January 3 and prints 3.
			text = DATE_FORMAT_ELAPSED_DAYS.format(dateToDisplay);
		}
		return text;
	}
	
	private static Date getElapsedTimeAsDate(Date from, Date to,
			long msElapsed, boolean trace) {
		// diff = to - from, then msElapsed is added. For example, from 10:00, to 10:30 and
		// msElapsed 0 give epoch + 30 min, which prints 00:30:00 in UTC.
		long diff = (to.getTime() - from.getTime());
		// The Date only carries the span, and formatting it in UTC reads the span back as clock
		// fields.
		Date dateToDisplay = new Date(diff + msElapsed);
		if (trace) {
			Log.d(DateUtils.class.getSimpleName(),
					String.format(
							"Elapsed time: from=%s, to=%s, diff=%s",
							from, to, dateToDisplay));
		}
		return dateToDisplay;
	}

	private static Date getElapsedTimeAsDate(long msElapsed, boolean trace) {

		// Shifted back one day and formatted in UTC: 3 h elapsed prints hour 3, and "D" (day of
		// year, counted from 1) prints 2 for 2 days elapsed. 90000 ms prints 01:30 as mm:ss.
		long diff = msElapsed - AlarmManager.INTERVAL_DAY;
		Date dateToDisplay = new Date(diff);
		if (trace) {
			Log.d(DateUtils.class.getSimpleName(),
					String.format("Elapsed time: diff=%s",
							dateToDisplay));
		}
		return dateToDisplay;
	}
	

	
	
}
