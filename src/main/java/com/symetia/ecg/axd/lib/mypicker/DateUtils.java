/*
 * Splits a date such as "2024-03-05" on its hyphens and parses each trimmed part, giving [2024, 3,
 * 5]; a non-numeric part throws NumberFormatException.
 */
package com.symetia.ecg.axd.lib.mypicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期工具：把 "yyyy-MM-dd" 拆成年、月、日。
 */
public class DateUtils {

    public static List<Integer> parseDate(String date) {
        List<Integer> result = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            result.add(Integer.parseInt(part.trim()));
        }
        return result;
    }
}
