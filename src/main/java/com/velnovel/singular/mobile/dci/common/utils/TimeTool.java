/*
 * Converts between epoch milliseconds and date strings in a few fixed patterns, and shifts
 * wall-clock strings between the device's default time zone and UTC. Formatters are created on
 * each call, so no formatter state is shared between calls. UTC conversions either subtract the
 * zone and daylight offsets from a Calendar and then format in the default zone, or parse with a
 * formatter set to UTC. Parse failures are printed and yield 0 or, in utcToLocal, the input
 * unchanged.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * @desc  Time tool.
 */
public class TimeTool {

    /**
     * SECOND
     */
    public static final long SECOND = 1000L;
    /**
     * DAY
     */
    public static final long DAY = SECOND * 60 * 60 * 24;
    /**
     * ORIGINAL_DATE, reference time stamp
     */
    public static final long ORIGINAL_DATE = 1420041600 * 1000L;
    /**
     * TEMPLATE_FILE_TIME
     */
    public static final String TEMPLATE_FILE_TIME = "yyyyMMddHHmmssSSS";

    /**
     * TEMPLATE_DATE_TIME like 2015-01-01 12:00:00
     */
    public static final String TEMPLATE_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * TEMPLATE_DATE_TIME_ANOTHER like 2015-01-01 12:00
     */
    public static final String TEMPLATE_DATE_TIME_ANOTHER = "yyyy-MM-dd HH:mm";
    /**
     * TEMPLATE_DATE like 2015-01-01
     */
    public static final String TEMPLATE_DATE = "yyyy-MM-dd";

    public static final String TIME_TO_EMPTY = "00";
    /**
     * Hourly basis, 60
     */
    public static final int HOURLY_BASIS = 60;

    /**
     * The number of days in February in a leap year is 29
     */
    public static final int LEAP_FEB = 29;
    /**
     * February has 28 days in non-leap years
     */
    public static final int FEB = 28;
    /**
     * Long month, 31 days
     */
    public static final int MONTH_LONG = 31;
    /**
     * Short month, 30 days
     */
    public static final int MONTH_SHORT = 30;

    /**
     * UTC
     */
    public static final String UTC = "UTC";

    public static final String TIME_SEPARATOR = ":";
    public static final String TIME_DOT = ".";
    public static final String TIME_SPACE = " ";
    public static final String HYPHEN = "-";


    /**
     * Get format date
     *
     * @param time    time stamp
     */
    public static String getFormatDate(long time) {
        return getFormatDate(time, TEMPLATE_DATE_TIME);
    }

    /**
     * Get format date
     *
     * @param time    time stamp
     */
    public static String getFormatDateAnother(long time) {
        return getFormatDate(time, TEMPLATE_DATE_TIME_ANOTHER);
    }

    /**
     * Formats in the default time zone and locale.
     */
    public static String getFormatDate(long time, String template) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(template, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getFileTime(long time) {
        return getFormatDate(time, TEMPLATE_FILE_TIME);
    }

    /**
     * The string is read as default-zone time, and a null or unparsable string returns 0. parse
     * may stop before the end, so "2015-01-01 12:00:00.123" is read only to the second.
     */
    public static long getTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME, Locale.getDefault());
        long time = 0;
        try {
            if (date != null)
                time = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getTimeAnother(String date) {
        SimpleDateFormat simpleDateFormatAnother = new SimpleDateFormat(TEMPLATE_DATE_TIME_ANOTHER, Locale.getDefault());
        long time = 0;
        try {
            if (date != null)
                time = simpleDateFormatAnother.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /***
     * Get the UTC time
     */
    public static String getUtcTime() {
        // 1、取得本地时间：
        Calendar cal = Calendar.getInstance();
        // 2、取得时间偏移量：
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // 3、取得夏令时差：
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // 4、从本地时间里扣除这些差量，即可以取得UTC时间：
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // This formatter uses the default zone, so after the shift it prints the UTC clock: in
        // UTC+8, local 20:00 is moved back 8 hours and prints as 12:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Reads the UTC wall clock back as if it were local time. The result is therefore the current
     * instant minus the zone and daylight offsets, truncated to whole seconds.
     */
    public static Long getUtcTimeLong() {
        String time = getUtcTime();
        return getTime(time);
    }

    /**
     * Parses and reformats with the same pattern, which normalizes the text. Unparsable input
     * becomes 0, so it prints as the epoch start in the default zone.
     */
    public static String getFormatStr(String utcTime) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME);
        Long localTime = getTime(utcTime);
        return localDateFormat.format(localTime);
    }

    /**
     * Get the current date
     */
    public static String getTodayDate() {
        Date today = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TEMPLATE_DATE, Locale.getDefault());
        return simpleDateFormat.format(today);
    }

    /**
     * Get the long value of the time, in milliseconds
     *
     * @param date    Date
     */
    public static long getDateTime(String date) {
        // Gives midnight in the default zone at the start of the given date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TEMPLATE_DATE, Locale.getDefault());
        long time = 0;
        try {
            time = simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String localToUtc(int year, int month, int date, boolean isStart) {
        Calendar cal = Calendar.getInstance();

        // isStart picks the first second of the day; otherwise the last second, 23:59:59, is used.
        if (isStart) {
            // Calendar months are zero-based, so the 1-based month is lowered by one.
            cal.set(year, month - 1, date, 0, 0, 0);
        } else {
            cal.set(year, month - 1, date, 23, 59, 59);
        }

        // Offsets are read for the chosen date, so any daylight saving in force on that date
        // applies. For example, the start of 2015-01-01 in UTC+8 gives "2014-12-31 16:00:00".
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));

        SimpleDateFormat dateFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME);
        return dateFormat.format(cal.getTime());
    }

    public static String localToUtc(int year, int month, int date, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();

        // Same conversion as above but with an explicit time of day; month is again 1-based.
        cal.set(year, month - 1, date, hour, minute, second);

        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));

        SimpleDateFormat dateFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME);
        return dateFormat.format(cal.getTime());
    }

    public static String utcToLocal(String utcTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME);
        // The input is parsed as UTC and then printed in the default zone, e.g. "2015-01-01
        // 00:00:00" in UTC+8 gives "2015-01-01 08:00:00".
        utcFormat.setTimeZone(TimeZone.getTimeZone(UTC));

        try {
            Date gpsUTCDate = utcFormat.parse(utcTime);

            SimpleDateFormat localFormat = new SimpleDateFormat(TEMPLATE_DATE_TIME, Locale.getDefault());
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(gpsUTCDate.getTime());

        } catch (ParseException e) {

            e.printStackTrace();
        }

        // On a parse error, the input comes back unchanged.
        return utcTime;
    }


    // return the local date and time
    public static String[] getDateAndTime(String utcTime) {
        String[] times = new String[2];
        // Anything after the first dot, such as fractional seconds, is dropped before conversion,
        // e.g. "2015-01-01 00:00:00.5" in UTC+8 yields {"2015-01-01", "08:00:00"}.
        StringTokenizer st = new StringTokenizer(utcTime, TIME_DOT);
        String date_time = st.nextToken();

        String local_time = utcToLocal(date_time);

        StringTokenizer st1 = new StringTokenizer(local_time, TIME_SPACE);

        String date = st1.nextToken();
        String time = st1.nextToken();

        times[0] = date;
        times[1] = time;

        return times;
    }

    public static long getDateTime(long time, boolean localTimeInMillis) {

        // Takes the local calendar date of time and builds its first or last second depending on
        // the flag. That moment is converted to a UTC string and read back as local, so the result
        // is shifted by the zone offset, as in getUtcTimeLong.
        StringTokenizer st = new StringTokenizer(getFormatDate(time, TEMPLATE_DATE), HYPHEN);

        int year = Integer.parseInt(st.nextToken());
        int month = Integer.parseInt(st.nextToken());
        int day = Integer.parseInt(st.nextToken());

        String utc = localToUtc(year, month, day, localTimeInMillis);
        return getTime(utc);

    }

}
