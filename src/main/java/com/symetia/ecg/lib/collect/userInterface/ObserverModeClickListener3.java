/*
 * Click handler for the observer tip view. It hides the view and restarts collection in the mode
 * read from the global settings.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

    /**
     * 提示视图点击事件
     * 隐藏提示视图，按留观模式设置数据类型并重新采集
     */
    final class ObserverModeClickListener3 implements View.OnClickListener {
        final EcgCollectingActivity activity;

        ObserverModeClickListener3(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Acts only while the tip is visible, so a click after it has been hidden does
            // nothing.
            if (activity.observerTipView.getVisibility() == View.VISIBLE) {
                activity.observerTipView.setVisibility(View.GONE);
                // Mode "1" sets file source type 7 and restarts observer collection. Mode "0" sets
                // type 3 and restarts normal collection. Any other value only hides the view.
                if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                    activity.fileSourceType = 7;
                    activity.restartObserverCollect();
                } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                    activity.fileSourceType = 3;
                    activity.restartNormalCollect();
                }
            }
        }
    }
