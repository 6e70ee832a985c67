/*
 * Holds licence data as a list of devices, each pairing a MAC string with a FunctionBean of
 * enabled features.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import java.util.List;

/**
 * 设备授权信息（SDK 模式 2）：每台设备的 MAC 与其被授权的功能。
 */
public class DeviceLicence {
    /**
     * Stays null until setDevice is called, so a licence without a device list returns null rather
     * than an empty list.
     */
    private List<DeviceBean> device;

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    public static class DeviceBean {
        private String mac;
        private FunctionBean function;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public FunctionBean getFunction() {
            return function;
        }

        public void setFunction(FunctionBean function) {
            this.function = function;
        }
    }

    public static class FunctionBean {
        // "1"：已授权采集心电
        private String ecg;

        public String getEcg() {
            return ecg;
        }

        public void setEcg(String ecg) {
            this.ecg = ecg;
        }
    }
}
