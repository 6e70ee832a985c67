/*
 * Format checks for a person's details. Each is a static predicate that returns false for null
 * instead of throwing.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 被采集者信息的格式校验。
 */
public class InfoCheckUtils {
    /** 1 到 19 个字符 */
    public static boolean isValidName(String name) {
        // Length is counted after trimming, so "  ab  " passes with 2 characters and a name made
        // only of spaces fails.
        return name != null && name.trim().length() > 0 && name.trim().length() < 20;
    }

    /** "1" 男，"2" 女 */
    public static boolean isValidSex(String sex) {
        return "1".equals(sex) || "2".equals(sex);
    }

    /** yyyy-MM-dd，且不晚于今天 */
    public static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects impossible days, such as a 30th of February, instead of rolling
        // them into March.
        format.setLenient(false);
        try {
            // Today itself passes, because the parsed date is midnight and only a moment after now
            // is rejected.
            return birthday != null && !format.parse(birthday).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** 5 到 20 位数字，可带 "+" */
    public static boolean isValidPhoneNumber(String phone) {
        // "+12345" passes, but a "+" anywhere other than the start, or any spaces or dashes, fail.
        return phone != null && phone.matches("\\+?\\d{5,20}");
    }

    /** 不含空白，最长 64 个字符 */
    public static boolean isValidUserId(String userId) {
        return userId != null && userId.matches("\\S{1,64}");
    }

    /** "0" 无起搏器，"1" 有 */
    public static boolean isValidPacemakerInd(String pacemakerInd) {
        return "0".equals(pacemakerInd) || "1".equals(pacemakerInd);
    }

    /** 15 或 18 位，18 位的末位可为 X */
    public static boolean isValidIdCard(String idCard) {
        return idCard != null && (idCard.matches("\\d{15}") || idCard.matches("\\d{17}[\\dXx]"));
    }
}
