/*
 * Reads the current time from a web server's Date response header and stores it, formatted as
 * yyyy-MM-dd HH:mm:ss, as the exam time of the given ECGData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

    /**
     * 获取网络时间
     */
    final class ExamTimeFetcher implements Runnable {
        final EcgCollectCallback holder;
        final ECGData data;

        ExamTimeFetcher(EcgCollectCallback holder, ECGData data) {
            this.holder = holder;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // 取得资源对象
                URL url = new URL("http://www.baidu.com");
                // 生成连接对象
                URLConnection uc = url.openConnection();
                // 读取网站日期时间
                long ld = uc.getDate();
                // getDate opens the connection and returns 0 when the header is missing; in that
                // case the epoch itself is formatted and stored.
                if (uc instanceof HttpURLConnection) {
                    ((HttpURLConnection) uc).disconnect();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The zone is fixed to GMT+8, so the stored string does not follow the device's
                // own time zone setting.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String date = sdf.format(new Date(ld));
                // Reached only when no IOException was thrown. On a failed connection the exam
                // time is left as it was.
                data.setExamTime(date);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
