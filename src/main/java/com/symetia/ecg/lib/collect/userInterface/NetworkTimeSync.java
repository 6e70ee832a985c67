/*
 * Replaces an ECGData record's exam time with the time from a web server's response, formatted as
 * yyyy-MM-dd HH:mm:ss in GMT+8.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class NetworkTimeSync implements Runnable {
    final CollectMonitorCallback owner;
    final ECGData data;
    NetworkTimeSync(CollectMonitorCallback callback, ECGData ecgData) {
        owner = callback;
        data = ecgData;
    }

    @Override
    public final void run() {
        try {
            // Exam time is taken from the Date header of the server response
            long serverTime = new URL("http://www.baidu.com").openConnection().getDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The fixed zone makes the result independent of the device's zone, unlike the local
            // fallback in binFileIsAlreadySave, which uses the default zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String date = dateFormat.format(new Date(serverTime));
            data.setExamTime(date);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }
}
