/*
 * Logs OkHttp call outcomes under the InteractMonitorData tag: the whole response body on success
 * and the exception message on failure.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class HttpCallLogger implements OkHttpUtil.NetCall {
    final InteractMonitorData monitor;

    HttpCallLogger(InteractMonitorData data) {
        monitor = data;
    }

    @Override
    public final void success(Call call, Response response) {
        try {
            // string() reads the entire body; an IOException from it is rethrown unchecked, since
            // success cannot declare it.
            Log.d("InteractMonitorData", (new StringBuilder("success: ")).append(response.body().string()).toString());
        } catch (IOException e0) {
            throw sneakyThrow(e0);
        }
    }

    @Override
    public final void failed(Call call, IOException e) {
        Log.d("InteractMonitorData", (new StringBuilder("failed: ")).append(e.getMessage()).toString());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked after
        // erasure, so the checked exception propagates as is; the method never returns normally,
        // and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
