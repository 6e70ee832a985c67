package com.symetia.ecg.axd.lib.mypicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期字符串的拆分。
 */
public class DateUtils {
    /** "yyyy-MM-dd" → [年, 月, 日] */
    public static List<Integer> parseDate(String date) {
        List<Integer> result = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            result.add(Integer.parseInt(part));
        }
        return result;
    }
}
