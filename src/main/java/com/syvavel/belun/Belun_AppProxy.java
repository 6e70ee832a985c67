/*
 * Hooks into uni-app startup to register BelunModule for JavaScript and to initialise it. In the
 * main process the SDK is rebuilt with each new activity as its context; in a sub-process it is
 * built once with the application context.
 */
package com.syvavel.belun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class Belun_AppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        try {
            Log.e("BelunPlugin", "onCreate");
            // registerModule can throw WXException. If it does, the catch below skips the
            // lifecycle registration too, so init then never runs in the main process.
            UniSDKEngine.registerModule("BelunModule", BelunModule.class,false);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Each created activity becomes the module's context and gets a new SDK
                    // instance, replacing the one before.
                    BelunModule.init(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        } catch (WXException e) {
            Log.e("BelunPlugin", "onCreate" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onSubProcessCreate(Application application) {
            Log.e("BelunPlugin", "onSubProcessCreate");
            // Uses the application context because no activity callbacks are registered on this
            // path.
            BelunModule.init(application.getApplicationContext());
    }
}
