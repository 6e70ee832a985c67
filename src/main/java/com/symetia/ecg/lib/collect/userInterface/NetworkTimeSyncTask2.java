/*
 * Background task started by binFileIsAlreadySave when the network is available. It reads the Date
 * header of an HTTP response and stores it, formatted in GMT+8, as the exam time of the ECGData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class NetworkTimeSyncTask2 implements Runnable {
    final HolterMonitorCallback outer;
    final ECGData data;

    NetworkTimeSyncTask2(HolterMonitorCallback outerCallback, ECGData data) {
        this.outer = outerCallback;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            // getDate returns 0 when the header is absent, which formats as the epoch in GMT+8. An
            // IOException leaves the exam time that was set earlier unchanged.
            long timeMillis = new URL("http://www.baidu.com").openConnection().getDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String examTime = dateFormat.format(new Date(timeMillis));
            data.setExamTime(examTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
