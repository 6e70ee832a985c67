package com.velnovel.singular.mobile.dci.constants;

/**
 * Result keys in the order of the measurement's parameter records, the same order as the
 * console's capability names (com.alpha.cnogamodule.constants.DeviceConstant.PARAM_NAME).
 */
public class RangeConstant {
    public static final String[] PARAMS_NAMES = {
            "heart_rate", "spo2", "sis", "dia", "cbg", "hgb", "po2", "pco2",
            "hct", "bv", "co", "map", "ph", "co2", "rbc", "sv",
            "hba1c", "o2", "wbc", "plt", "k", "na", "ca", "cl",
            "tBili", "alb", "hpi", "blvct", "hco3", "svo2", "param4", "param5"
    };
}
