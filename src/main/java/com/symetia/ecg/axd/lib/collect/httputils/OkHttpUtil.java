/*
 * Sends form-encoded POST requests asynchronously through one shared OkHttp client, held by a
 * lazily created singleton. post builds the form from the map, enqueues the call and passes
 * OkHttp's callback on to the caller's NetCall. request, enqueue and sendRequest all delegate to
 * post unchanged.
 */
package com.symetia.ecg.axd.lib.collect.httputils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步表单 POST：结果交给 NetCall（在 OkHttp 的线程上回调）。
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    /**
     * Every call shares these limits: a connect over 10 s, or a wait over 20 s for response data,
     * surfaces as an IOException.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public interface NetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * Synchronized, so two concurrent first calls still create only one instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void post(String url, Map<String, String> params, final NetCall netCall) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field, so its key still appears in the form. A
                // null map sends an empty form.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed over open, and under OkHttp's rules the NetCall must
                // close its body.
                netCall.success(call, response);
            }
        });
    }

    public void request(String url, Map<String, String> params, NetCall netCall) {
        post(url, params, netCall);
    }

    public void enqueue(String url, Map<String, String> params, NetCall netCall) {
        post(url, params, netCall);
    }

    public void sendRequest(String url, Map<String, String> params, NetCall netCall) {
        post(url, params, netCall);
    }
}
