/*
 * Handles the result of a crash report upload. On any success callback it logs the response body
 * and deletes crash.txt from the crash directory; on failure it only logs, so the file stays in
 * place.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class CrashReportUploadCallback implements OkHttpUtil.NetCall {
    final /* synthetic */ TestEcgCollectingActivity activity;
    CrashReportUploadCallback(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void success(Call call, Response response) {
        String s;
        try {
            s = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // If the body cannot be read, an empty string is logged instead, and the file is still
            // deleted.
            s = "";
        }

        LogUtils.v(s);
        File file = new File(TestEcgCollectingActivity.crashFileDir
                + File.separator + "crash.txt");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public final void failed(Call call, IOException e) {
        LogUtils.v("e--->" + e.toString());
    }
}
