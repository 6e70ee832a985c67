/*
 * Sets global options of the ECG library when the host application is created, so later collection
 * calls start with these modes already in place.
 */
package com.alpha.knxmodule;

import android.app.Application;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import io.dcloud.weex.AppHookProxy;

public class KnxAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        ECGGlobalSettings.setSDKMode(1);//uniapp设置
        ECGGlobalSettings.setCollectMode(true);//自动检测
        ECGGlobalSettings.setEcgcollectvoice(false);//关闭语音播报
    }
}
