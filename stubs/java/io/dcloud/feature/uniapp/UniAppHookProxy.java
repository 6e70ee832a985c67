package io.dcloud.feature.uniapp;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

/** Stand-in for the uni-app host's hook type; onSubProcessCreate is called in the host's sub-processes. */
public interface UniAppHookProxy extends AppHookProxy {
    void onSubProcessCreate(Application application);
}
