package io.dcloud.weex;

import android.app.Application;

/** Stand-in for the uni-app host's hook type: the host calls onCreate of each plug-in's hooks class at start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
