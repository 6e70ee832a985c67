/*
 * Holds one user's threshold for one parameter, with min and max kept as scaled integers. getMin
 * and getMax divide them by the factor from getShowRate to get display values. getJSONObject sends
 * the raw integers unchanged.
 */
package com.velnovel.singular.mobile.dci.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体检参数阈值设置界面信息
 */

public class RangeBean {

    public static final float RATE100 = 100.0F;
    public static final float RATE10 = 10.0F;
    public static final float RATE1 = 1.0F;

    /**
     * Returns the divisor that turns a stored integer into its display value. For example, "ph"
     * gives 100, so a stored 735 shows as 7.35, and "k" gives 10. Any unlisted name, including the
     * first two groups, gives 1. A null name throws NullPointerException from the String switch.
     */
    public static float getShowRate(String parameter) {
        float fRate = RATE1;
        switch (parameter) {
            case "sis":
            case "dia":
            case "map":
                fRate = RATE1;
                break;
            case "hr":
            case "spo2":
            case "svo2":
            case "cbg":
            case "po2":
            case "pco2":
            case "bv":
            case "co2":
            case "na":
            case "cl":
            case "cl2":
            case "plt":
            case "hpi":
            case "bloodvelocity":
                fRate = RATE1;
                break;
            case "temperature":
            case "weight":
            case "bmi":
            case "hba1c":
            case "o2":
            case "k":
            case "ca":
            case "co":
            case "hgb":
            case "bili":
            case "alb":
            case "sv":
            case "bicarbonate":
                fRate = RATE10;
                break;
            case "hct":
            case "rbc":
            case "wbc":
            case "ph":
                fRate = RATE100;
                break;
            default:
                break;
        }
        return fRate;
    }

    public RangeBean(long id, String parameter, long userId, int min, int max) {
        this.id = id;
        this.parameter = parameter;
        this.userId = userId;
        this.min = min;
        this.max = max;
    }

    public long id; //查阅bean使用 id
    public String parameter;//参数 {hr:心率,spo2:血氧}
    public long userId;//用户id
    public int min;//最小值
    public int max;//最大值

    /**
     * The JSON carries the parameter name with the raw, unscaled minValue and maxValue integers.
     */
    public JSONObject getJSONObject() {
        Map<String, Object> rangeTemp = new HashMap<>();
        rangeTemp.put("parameter", parameter);
        rangeTemp.put("minValue", min);
        rangeTemp.put("maxValue", max);
        return new JSONObject(rangeTemp);
    }

    public long getId() {
        return id;
    }

    /**
     * Float division by the parameter's factor. A null parameter throws here through getShowRate.
     */
    public float getMax() {
        return max / getShowRate(parameter);
    }

    public float getMin() {
        return min / getShowRate(parameter);
    }

    public String getParameter() {
        return parameter;
    }

    public long getUserId() {
        return userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Takes the raw stored integer rather than the display value, so passing getMax's result back
     * in would need multiplying by getShowRate first.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the raw stored min and max, not the scaled values from getMin and getMax.
        return "RangeBean{" +
                "id=" + id +
                ", parameter='" + parameter + '\'' +
                ", userId=" + userId +
                ", min=" + min +
                ", max=" + max +
                '}';
    }
}
