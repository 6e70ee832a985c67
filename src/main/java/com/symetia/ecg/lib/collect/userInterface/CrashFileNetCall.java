/*
 * Handles the reply to a crash-log upload. On success it logs the response body and deletes
 * crash.txt from the activity's crash directory. On failure it only logs the exception text, so
 * the file stays on disk.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

    /**
     * 上传crash日志到服务器
     * 上传成功后，删除本地crash文件
     */
    final class CrashFileNetCall implements OkHttpUtil.NetCall {
        final EcgCollectingActivity activity;

        CrashFileNetCall(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Call call, Response response) {
            // Starts empty, so a body read that throws IOException still logs an empty string and
            // the deletion below still runs.
            String result = "";
            try {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.v(result);
            // The path is crashFileDir joined with the fixed name crash.txt. The exists check
            // skips the delete when no report was written.
            File crashFile = new File(activity.crashFileDir + File.separator + "crash.txt");
            if (crashFile.exists()) {
                crashFile.delete();
            }
        }

        @Override
        public void failed(Call call, IOException e) {
            LogUtils.v("e--->" + e.toString());
        }
    }
