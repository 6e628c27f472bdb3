// Stand-in for the blankj utilcode library (old utils API), which no registry serves.
// Formats a date with the given SimpleDateFormat.
package com.blankj.utilcode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }
}
