/*
 * Converts each char to two lowercase hex digits and back, so "AB" encodes to "4142" and "4142"
 * decodes to "AB".
 */
package com.symetia.ecg.axd.lib.utils;

/**
 * 字符与其 ASCII 码（十六进制字符串）之间的转换。
 */
public class StringToAscii {
    /** "A" → "41"：每个字符两位十六进制 */
    public static String stringToAscii(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            sb.append(String.format("%02x", (int) c));
        }
        return sb.toString();
    }

    /** "4142" → "AB"：每两位十六进制一个字符 */
    public static String asciiToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // The i + 1 bound drops a trailing odd digit, so "414" decodes to "A".
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
