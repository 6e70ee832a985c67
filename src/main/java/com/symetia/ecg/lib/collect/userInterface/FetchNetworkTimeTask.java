/*
 * Sets an ECGData's exam time from a remote web server's clock. EcgCollectCallback2 runs it on its
 * own thread when a network is available.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class FetchNetworkTimeTask implements Runnable {
    final EcgCollectCallback2 owner;
    final ECGData data;

    FetchNetworkTimeTask(EcgCollectCallback2 ecgCollectCallback2, ECGData eCGData) {
        this.owner = ecgCollectCallback2;
        this.data = eCGData;
    }

    @Override
    public final void run() {
        try {
            // The time comes from the response's HTTP Date header; URLConnection.getDate returns 0
            // when that header is absent.
            long ld = new URL("http://www.baidu.com").openConnection().getDate();
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is formatted in the fixed GMT+8 zone, not the device's default zone.
            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            this.data.setExamTime(simpleDateFormat2.format(new Date(ld)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
