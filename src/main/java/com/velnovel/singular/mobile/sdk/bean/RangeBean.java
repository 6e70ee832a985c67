/*
 * Holds one user's allowed range for a named parameter, with min and max kept as integers scaled
 * up by a per-parameter rate. getMin and getMax divide by getShowRate to give display values,
 * while getJSONObject and the setters work with the raw scaled integers.
 */
package com.velnovel.singular.mobile.sdk.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RangeBean {
    /**
     * The same three divisors getShowRate returns, though its switch writes them as literals
     * rather than using these constants.
     */
    public static final float RATE1 = 1.0f;
    public static final float RATE10 = 10.0f;
    public static final float RATE100 = 100.0f;
    private long id;
    private String parameter;
    private long userId;
    private int min;
    private int max;

    public RangeBean(long id, String parameter, long userId, int min, int max) {
        this.id = id;
        this.parameter = parameter;
        this.userId = userId;
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        // Example: parameter "ph" with min 735 gives 735 / 100 = 7.35; a parameter not listed in
        // getShowRate is divided by 1. A null parameter throws NullPointerException inside
        // getShowRate.
        return ((float) this.min) / getShowRate(this.parameter);
    }

    public float getMax() {
        return ((float) this.max) / getShowRate(this.parameter);
    }

    public JSONObject getJSONObject() {
        Map<String, Object> map = new HashMap<>();
        map.put("parameter", this.parameter);
        // Sends the stored integers without dividing, so a "ph" range of 735 to 745 goes out as
        // minValue 735 and maxValue 745.
        map.put("minValue", Integer.valueOf(this.min));
        map.put("maxValue", Integer.valueOf(this.max));
        return new JSONObject(map);
    }

    // Divisor used to turn the stored integer range into the displayed value.
    public static float getShowRate(String parameter) {
        // Matching is exact and case-sensitive, so "PH" falls to the default divisor of 1.
        switch (parameter) {
            case "weight":
            case "k":
            case "ca":
            case "co":
            case "o2":
            case "sv":
            case "alb":
            case "bmi":
            case "hgb":
            case "bili":
            case "hba1c":
            case "temperature":
            case "bicarbonate":
                return 10.0f;
            case "ph":
            case "hct":
            case "rbc":
            case "wbc":
                return 100.0f;
            default:
                return 1.0f;
        }
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getParameter() {
        return this.parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Takes the scaled integer, not the display value: to store 7.35 for "ph", pass 735.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "RangeBean{id=" + this.id + ", parameter='" + this.parameter + '\'' + ", userId=" + this.userId + ", min=" + this.min + ", max=" + this.max + '}';
    }
}
