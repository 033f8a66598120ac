package com.library.baseui.util.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Dates may come as Date, Calendar, milliseconds (a number or a
 * string of digits) or a date string in one of the server's usual forms.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DAY = "yyyy-MM-dd";
    public static final String FORMAT_DEFAULT = "yyyy-MM-dd";
    public static final String PATTERN = "yyyy-MM-dd";
    public static final String PATTERN_DAY = "yyyy-MM-dd";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String PATTERN_DISPLAY = "MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String APPOINT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_COMPLETE = "yyyy-MM-dd HH:mm";
    /** Date part followed by a space; the caller appends the half day (上午/下午) or the time. */
    public static final String HALF_DAY_DATE_FORMAT = "yyyy-MM-dd ";
    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd ";
    public static final String DATE_FORMAT_TIME = "HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    /** The pattern list screens use for creation times. */
    public static final String format = "yyyy-MM-dd HH:mm";

    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd",
            "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日"};

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The date with the time it carries as "yyyy-MM-dd HH:mm:ss" (a door date keeps the chosen
     * slot); a text that holds only a day ("20240610", "2024-06-10") gives "yyyy-MM-dd".
     */
    public static String formatDate(Object date) {
        boolean dayOnly = date instanceof String && !((String) date).contains(":")
                && !((String) date).trim().matches("\\d{10,}");
        return formatDate(date, dayOnly ? DATE_FORMAT : DATE_TIME_FORMAT);
    }

    /** The date and time as "yyyy-MM-dd HH:mm". */
    public static String formatTime(Object date) {
        return formatDate(date, FORMAT_DATE_TIME_MINUTE);
    }

    /**
     * The date in the given pattern. Null gives ""; a string that is no date is given back as it
     * is.
     */
    public static String formatDate(Object date, String pattern) {
        if (date == null) {
            return "";
        }
        Date d = toDate(date);
        if (d == null) {
            return String.valueOf(date);
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_FORMAT;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** Parses a date string in any of the usual forms; def when it is empty or no date. */
    public static Date parse(String date, Date def) {
        if (TextUtils.isEmpty(date)) {
            return def;
        }
        Date d = toDate(date);
        return d == null ? def : d;
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return formatDate(new Date(), DATE_FORMAT);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatDate(new Date(), DATE_TIME_FORMAT);
    }

    /** The day that many days from today (negative: before), as "yyyy-MM-dd". */
    public static String getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime(), DATE_FORMAT);
    }

    /** The weekday name (星期一 ...) of a date; "" when it is no date. */
    public static String getWeekDay(Object date) {
        Date d = toDate(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 1 when first is later than second, -1 when earlier, 0 when the same or either is no date. */
    public static int compareDate(Object first, Object second) {
        Date a = toDate(first);
        Date b = toDate(second);
        if (a == null || b == null) {
            return 0;
        }
        return Long.compare(a.getTime(), b.getTime());
    }

    /** Whole calendar days from the first date to the second (negative when the second is earlier). */
    public static int getDaysBetween(Object from, Object to) {
        Date a = toDate(from);
        Date b = toDate(to);
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.round((startOfDay(b) - startOfDay(a)) / 86400000.0);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Whether the date lies after the given time (e.g. a chosen service time still ahead). */
    public static boolean isValidDate(String date, long now) {
        Date d = parse(date, null);
        return d != null && d.getTime() > now;
    }

    /** A remaining time in seconds as "mm分ss秒" (hours are added in front when there are any). */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        String text = String.format(Locale.CHINA, "%02d分%02d秒", m, s);
        return h > 0 ? h + "小时" + text : text;
    }

    /**
     * A picker that writes the chosen day into the text view. When the starting value has a time
     * part ("yyyy-MM-dd HH:mm"), a time is asked for after the day and written too.
     */
    public static DateTimePicker getDatePicker(Activity activity, TextView textView) {
        return new DateTimePicker(activity, textView);
    }

    public static class DateTimePicker {

        private final Activity activity;
        private final TextView textView;

        DateTimePicker(Activity activity, TextView textView) {
            this.activity = activity;
            this.textView = textView;
        }

        /** Opens the picker at the given start value (the view's own text when it is a date). */
        public void show(String start) {
            String current = textView.getText() == null ? "" : textView.getText().toString();
            Date startDate = parse(current, parse(start, new Date()));
            final boolean withTime = start != null && start.trim().contains(" ");
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    calendar.set(year, month, day);
                    if (!withTime) {
                        textView.setText(formatDate(calendar.getTime(), DATE_FORMAT));
                        return;
                    }
                    new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            textView.setText(formatDate(calendar.getTime(), FORMAT_DATE_TIME_MINUTE));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = String.valueOf(value).trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d{10}|\\d{12,13}")) {
            long time = Long.parseLong(text);
            // ten digits are seconds, more are milliseconds
            return new Date(text.length() == 10 ? time * 1000 : time);
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                Date d = sdf.parse(text);
                if (d != null) {
                    return d;
                }
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
