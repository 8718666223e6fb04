/*
 * Turns epoch milliseconds into text using a pattern. A new SimpleDateFormat is made per call, so
 * no formatter is shared between threads. formatDate gives year-month-day; for example, 0 gives
 * "1970-01-01" when the zone is UTC.
 */
package com.c3733.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times in the device's time zone.
 */
public final class DateFormatter {
    private static final DateFormatter instance = new DateFormatter();

    public static DateFormatter getInstance() {
        return instance;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }
}
