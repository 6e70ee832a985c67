package com.alpha.cnogamodule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TextUtil {
    /**
     * The device counts local wall-clock time in seconds as if it were UTC, so it is formatted in
     * UTC to show that wall-clock time.
     */
    public static String getTimeStampInDateFormat(int timeStampInSec) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeStampInSec * 1000L));
    }
}
