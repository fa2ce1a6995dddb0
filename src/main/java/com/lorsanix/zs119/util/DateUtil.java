/*
 * Static helpers that turn second counts, millisecond timestamps and Date objects into display
 * strings, and parse strings back. Patterns are SimpleDateFormat strings, such as the four
 * constants here. getTodayData uses a fixed UTC+8 zone, while the other "now" helpers use the
 * device's default zone.
 */
package com.lorsanix.zs119.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    public static final String DATE_MONTH = "yyyy年MM月";
    public static final String DATE_DAY = "yyyy年MM月dd日";
    public static final String DATE1 = "yyyy-MM-dd";
    public static final String DATE2 = "yyyy-MM";

    public static String getLeftTime(long left_time, boolean isDetail) {
        // Works in seconds. For example, 90061 gives 1 day, 1 hour, 1 minute and 1 second, or
        // "1天1小时" when isDetail is false.
        long nd = 24 * 60 * 60;
        long nh = 60 * 60;
        long nm = 60;
        long day = left_time / nd;
        long hour = (left_time % nd) / nh;
        long min = left_time % nd % nh / nm;
        long sec = left_time % nd % nh % nm;
        String result_time = "";
        if (isDetail) {
            result_time = day + "天" + hour + "时" + min + "分"
                    + sec + "秒";
        } else {
            result_time = day + "天" + hour + "小时";
        }
        // Below one hour, for example 3599, both day and hour are 0, so the end message replaces
        // the result even though minutes remain.
        if (day == 0 && hour == 0) {
            result_time = "本周活动已结束";
        }
        return result_time;
    }

    /**
     * 时间戳转换为日期
     *
     * @param time
     * @param formats
     * @return
     */
    public static String TimeStamp2Date(Long time, String formats) {
        String date = "";
        try {
            // time is in milliseconds since the epoch. A null time or a bad pattern throws inside
            // the try and yields "".
            date = new SimpleDateFormat(formats, Locale.getDefault()).format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 秒的转化
     *
     * @param seconds
     * @return
     */
    public static String getLeaveTime(int seconds) {
        // Example: 7200 gives "2小时前". 864000, which is 10 days, falls under 30 days and gives 10/7
        // = 1 week. Months count as 30 days, and negative input gives "刚刚".
        return seconds < 60 ? "刚刚" : seconds < 3600 ? seconds / 60 + "分钟前"
                : seconds < 86400 ? seconds / 60 / 60 + "小时前"
                : seconds < 86400 * 7 ? seconds / 60 / 60 / 24 + "天前"
                : seconds < 86400 * 30 ? seconds / 60 / 60 / 24 / 7 + "周前"
                : seconds / 60 / 60 / 24 / 30 + "月前";
    }

    public static int msTos(long time) {
        // Truncates toward zero. Inputs of Integer.MAX_VALUE seconds or more wrap around in the
        // int cast.
        return (int) (time / 1000);
    }

    /**
     * @return
     * @Title: 获取当前日期
     */
    public static String getTodayData() {
        Calendar c = Calendar.getInstance();
        // Fixes the zone at UTC+8 instead of the device zone, so the date can differ from the
        // device's local date near midnight.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1. There is no zero padding, so month and day
        // print as a single digit below 10.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        // Calendar numbers Sunday as 1 and Saturday as 7. The chain below maps each of these to
        // the weekday character.
        String way = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(way)) {
            way = "天";
        } else if ("2".equals(way)) {
            way = "一";
        } else if ("3".equals(way)) {
            way = "二";
        } else if ("4".equals(way)) {
            way = "三";
        } else if ("5".equals(way)) {
            way = "四";
        } else if ("6".equals(way)) {
            way = "五";
        } else if ("7".equals(way)) {
            way = "六";
        }
        return year + "年" + month + "月" + day + "日" + "  星期" + way;
    }

    /**
     * 日期转化为字符串
     *
     * @param date
     * @param format
     * @return
     */
    public static String dateToString(Date date, String format) {
        String result = "";
        SimpleDateFormat formater = new SimpleDateFormat(format);
        try {
            // Uses the default locale. Any exception while formatting leaves the result as "".
            result = formater.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 得到之前的时间
     *
     * @param dateStr
     * @param field
     * @param amount
     * @param format
     * @return
     */
    public static String getBeforDate(String dateStr, int field, int amount, String format) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int old = 0;
        // Only YEAR, MONTH and DATE read their current value. For any other field, old stays 0, so
        // that field is set to -amount.
        switch (field) {
            case Calendar.YEAR:
                old = c.get(Calendar.YEAR);
                break;
            case Calendar.MONTH:
                old = c.get(Calendar.MONTH);
                break;
            case Calendar.DATE:
                old = c.get(Calendar.DATE);
                break;

            default:
                break;
        }
        // The Calendar is lenient, so underflow rolls into the previous unit. For example, the
        // first of a March with DATE and amount 1 sets DATE to 0, which becomes the last day of
        // February.
        c.set(field, old - amount);
        String dayBefore = new SimpleDateFormat(format).format(c.getTime());
        return dayBefore;
    }

    /**
     * Date转String
     *
     * @param date
     * @param format
     * @return
     */
    public static String date2Str(Date date, String format) {
        SimpleDateFormat dataFormat;
        // A null or empty format falls back to yyyy-MM-dd, and a null date returns "".
        if (TextUtils.isEmpty(format)) {
            dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            dataFormat = new SimpleDateFormat(format);
        }
        return (date == null) ? "" : dataFormat.format(date);
    }

    /**
     * String转Date
     *
     * @param str
     * @param format
     * @return
     */
    public static Date str2Date(String str, String format) {
        SimpleDateFormat dataFormat;
        if (TextUtils.isEmpty(format)) {
            dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            dataFormat = new SimpleDateFormat(format);
        }
        Date date;
        try {
            // Text that cannot be parsed yields null, so callers must check the result.
            date = dataFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * 得到一个月的天数
     *
     * @param dateStr
     * @return
     */
    public static int getMonthdayNum(String dateStr, String format) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        // Gives the length of the parsed date's month, for example 29 for a February in a leap
        // year.
        int day = c.getActualMaximum(Calendar.DATE);
        return day;
    }

    public static boolean isNowMonth(String dateStr, String format) {
        SimpleDateFormat dataFormat = new SimpleDateFormat(format);
        String now = dataFormat.format(new Date());
        // Formats the current time with the same pattern and compares, ignoring case. dateStr must
        // therefore use exactly that pattern, for example yyyy-MM for a month check.
        return now.equalsIgnoreCase(dateStr);
    }

    public static int getToday() {
        SimpleDateFormat dataFormat = new SimpleDateFormat("dd");
        String day = dataFormat.format(new Date());
        // Returns the day of the month, from 1 to 31, in the device's default zone.
        return Integer.parseInt(day);
    }

    /**
     * 得到当前时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCuDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default zone, unlike getTodayData.
        return format.format(new Date());
    }

    /**
     * 得到当前月份
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCuMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }


}
