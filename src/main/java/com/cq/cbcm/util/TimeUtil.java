/*
 * Formats and parses "yyyy/MM/dd HH:mm:ss" time text and tests whether two instants fall on one
 * local calendar day.
 */
package com.cq.cbcm.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    // Days since the epoch, counted in the default time zone.
    private static long epochDay(long millis) {
        TimeZone timeZone = TimeZone.getDefault();
        long offset = timeZone.getOffset(millis);
        // Shifting by the zone offset turns UTC millis into local time before dividing by
        // 86,400,000. In UTC+8, millis 0 gives (0 + 28,800,000) / 86,400,000 = 0.
        return (millis + offset) / (1000 * 60 * 60 * 24);
    }

    public static String currentTimeText() {
        return DateFormat.format("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis()).toString();
    }

    public static Date parseDate(String timeText) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.parse(timeText);
    }

    public static boolean isSameDay(long before, long after) {
        long delta = before - after;
        // Instants 24 hours or more apart fail the range test before the day numbers are compared.
        return delta < 86400000L && delta > -86400000L && epochDay(before) == epochDay(after);
    }

    public static long parseMillis(String timeText) throws ParseException {
        Date date = parseDate(timeText);
        return date == null ? 0 : date.getTime();
    }
}
