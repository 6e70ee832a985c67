package io.dcloud.feature.uniapp;

import com.taobao.weex.common.WXException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the uni-app host's engine: it keeps the modules registered by name, for the host to make. */
public class UniSDKEngine {
    public static final Map<String, Class<?>> MODULES = new LinkedHashMap<>();

    public static boolean registerModule(String name, Class<?> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("registerModule: no name or class");
        }
        MODULES.put(name, moduleClass);
        return true;
    }
}
