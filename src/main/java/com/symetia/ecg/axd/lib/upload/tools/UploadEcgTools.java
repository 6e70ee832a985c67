/*
 * Builds a multipart form from the recording file plus user, device and location fields, posts it
 * to the upload URL, and gives the reply to an UploadEcgCallback, which OkHttp runs on its own
 * background thread. The listener overload wraps the UploadEcgResult interface and reposts the
 * outcome to the main looper. Fields whose value is null are left out of the form rather than sent
 * empty.
 */
package com.symetia.ecg.axd.lib.upload.tools;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one recording (its .bin file) with the user's and the device's information to the ECG
 * server, as a multipart form; the server answers with the ecg id it assigned.
 */
public class UploadEcgTools {

    public void uploadEcg(Location location, ECGData ecgData, EcgUserInfo userInfo, UploadEcgResult result) {
        // The path is not checked here; RequestBody.create reads the file only when the request
        // body is written, not while the form is built.
        File file = new File(ecgData.getPath());
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ecg_file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        add(body, "user_id", userInfo.getUserId());
        add(body, "name", userInfo.getName());
        add(body, "sex", userInfo.getSex());
        add(body, "birthday", userInfo.getBirthday());
        add(body, "phone", userInfo.getPhoneNumber());
        add(body, "id_card", userInfo.getIdCard());
        // Concatenating with "" always yields a non-null string, so this part is sent even when
        // other user fields are skipped.
        add(body, "pacemaker_ind", "" + userInfo.getPacemakerInd());
        add(body, "phys_sign", userInfo.getPhysSign());
        add(body, "exam_time", ecgData.getExamTime());
        add(body, "device_mac", ecgData.getDeviceMac());
        add(body, "device_version", ecgData.getDeviceVersion());
        add(body, "ecg_file_type", ecgData.getEcgFileType());
        // A live location is preferred; without one, the coordinates stored with the recording are
        // used, and if those are null the field is dropped. E.g. latitude 31.2 is sent as "31.2".
        add(body, "latitude", location != null ? "" + location.getLatitude() : ecgData.getLatitude());
        add(body, "longitude", location != null ? "" + location.getLongitude() : ecgData.getLongitude());
        // The upload URL is read at call time, so the base URL current at this moment is used.
        Request request = new Request.Builder().url(ApiUrls.getUploadUrl()).post(body.build()).build();
        // A new OkHttpClient per upload, so each call gets its own connection pool and dispatcher.
        new OkHttpClient().newCall(request).enqueue(new UploadEcgCallback(this, result, userInfo));
    }

    /**
     * The listener hears on the main thread.
     */
    public void uploadEcg(Location location, ECGData ecgData, EcgUserInfo userInfo, final OnUploadEcgListener listener) {
        // The result arrives on an OkHttp thread, so it is reposted to the main looper before the
        // listener sees it; success selects onSuccess with the response, otherwise onError gets
        // only msg.
        uploadEcg(location, ecgData, userInfo, new UploadEcgResult() {
            @Override
            public void uploadResult(final boolean success, final String msg, final UploadEcgResponse response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Skips null values so the form has no part for them; an empty string is still sent as an
     * empty part.
     */
    private static void add(MultipartBody.Builder body, String name, String value) {
        if (value != null) body.addFormDataPart(name, value);
    }
}
