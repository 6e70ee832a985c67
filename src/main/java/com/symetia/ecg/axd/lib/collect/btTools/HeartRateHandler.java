/*
 * Computes heart rate from sample blocks posted as message 301 and passes the rate to
 * InteractMonitorData and its tutelageManager. An out-of-range alarm is raised no more than once
 * per minute, tracked in the shared lastAlarmTime.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class HeartRateHandler extends Handler {
    final InteractMonitorData monitorData;

    HeartRateHandler(InteractMonitorData interactMonitorData) {
        this.monitorData = interactMonitorData;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored. For 301, obj must be a short[][], otherwise the cast
        // throws.
        if (msg.what == 301) {
            short[][] data = (short[][]) msg.obj;
            int[] hr = monitorData.mCalculateHeartRate4Leads.processSamples(data);
            // A null result means no rate is available yet, and nothing is reported.
            if (hr != null) {
                Log.v("heart:--","" + hr[0]);
                // hr[1] is the value reported and checked against the range; hr[0] is only logged.
                monitorData.heartRateChangeCallBack(hr[1]);
                if (null != monitorData.tutelageManager) {
                    monitorData.tutelageManager.onHeartRate(hr[1]);
                }

                // 心率超出45-100范围时报警，间隔至少一分钟
                if (null != monitorData.tutelageManager && (hr[1] > 100 || hr[1] < 45)) {
                    if ((System.currentTimeMillis() - monitorData.lastAlarmTime) > 1 * 60 * 1000) {
                        // lastAlarmTime changes only when an alarm fires, so an out-of-range
                        // reading 30 s after an alarm stays silent.
                        monitorData.lastAlarmTime = System.currentTimeMillis();
                        monitorData.tutelageManager.triggerAlarm(2);
                    }
                }
            }
        }
    }
}
