/*
 * Connects a uni-app JS page to the ECG collection library. jsmethod_collection checks the user
 * info it is passed, may replace the global credentials, and opens EcgCollectingActivity. A
 * broadcast receiver registered in the same call waits for the upload result and answers the
 * stored JS callback with the record IDs. mJSCallback and mReceiveActionFlag are the state shared
 * between the call and the receiver, so a result is forwarded only after a call has run. destroy
 * unregisters the receiver.
 */
package com.alpha.knxmodule;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

public class KnxModule extends WXSDKEngine.DestroyableModule {
    private JSCallback mJSCallback;
    private ArrayList<UploadEcgResponse> mUploadEcgResponses = new ArrayList<>();
    private boolean mReceiveActionFlag = false;
    private ArrayList<String> mEcgBindMacList;

    //动态检查读写SD卡权限(适配10/11)
    private boolean checkPermission(Context context) {
        // From Android 11 (R) on, only the all-files access grant counts; below that, both read
        // and write external-storage permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * From Android 11 on, this opens the all-files access settings page for this package, or the
     * general list if that intent cannot start. Earlier versions show the runtime dialog with
     * request code 0.
     */
    private void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
                context.startActivity(intent);
            } catch (Exception e) {
                //无法打开本应用的授权页面时，改为打开全部文件访问权限的设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                context.startActivity(intent);
            }
        } else {
            // Only write permission is requested here, and the cast assumes the Weex instance's
            // context is an Activity.
            ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

    }

    /*
    此方法与JS交互：params需在JS实现，返回一个json对象；callback这里定义一个JSCallback回调JS
     */
    @JSMethod(uiThread = true)//uniApp后调用的方法需在此@下，uiThread = true 时，被调用方法 jsmethod_xxx 是在UI线程被调用
    public void jsmethod_collection(JSONObject jsonObject, final JSCallback jsCallback) {
        // When the context is not an Activity, the call returns without ever invoking the
        // callback.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            mJSCallback = jsCallback;
            mReceiveActionFlag = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dallatec.collect_upload.result");//上传反馈通知
            // The receiver is registered on every call; destroy removes it and tolerates the case
            // where it was never registered.
            mWXSDKInstance.getContext().registerReceiver(mEcgUploadResultReceiver, intentFilter);
            Intent collecting = new Intent(mWXSDKInstance.getContext(), EcgCollectingActivity.class);
            // The nested ecg_user_info object is mapped field by field onto EcgUserInfo by
            // fastjson.
            EcgUserInfo ecgUserInfo = JSON.toJavaObject(jsonObject.getJSONObject("ecg_user_info"), EcgUserInfo.class);
            JSONObject JsonSdk = new JSONObject();
            JSONObject JsonCode = new JSONObject();
            //先判断动态调用，确保有传入再替换
            if (!TextUtils.isEmpty(jsonObject.getString("ecg_cardno")) && !TextUtils.isEmpty(jsonObject.getString("ecg_cardkey"))) {
                // Global credentials are replaced only when both card number and card key are
                // non-empty; app_id and app_secret are taken along in that case even if they are
                // empty.
                ECGGlobalSettings.setAppId(jsonObject.getString("app_id"));
                ECGGlobalSettings.setAppSecret(jsonObject.getString("app_secret"));//需保护
                ECGGlobalSettings.setEcgCardNo(jsonObject.getString("ecg_cardno"));//需保护
                ECGGlobalSettings.setEcgCardKey(jsonObject.getString("ecg_cardkey"));//需保护
            }
            //校验传入的用户ID、用户名、性别、出生日期、电话
            if (TextUtils.isEmpty(ecgUserInfo.getUserId())) {
                // The first empty field, checked in the order ID, name, sex, birthday, phone, ends
                // the call with code 1 and a message, and the collecting activity is not started.
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户ID为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else if (TextUtils.isEmpty(ecgUserInfo.getName())) {
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户name为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else if (TextUtils.isEmpty(ecgUserInfo.getSex())) {
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户性别为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else if (TextUtils.isEmpty(ecgUserInfo.getBirthday())) {
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户出生日期为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else if (TextUtils.isEmpty(ecgUserInfo.getPhoneNumber())) {
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户电话为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else if (TextUtils.isEmpty(ecgUserInfo.getUserId())) {
                try {
                    JsonSdk.put("code", 1);
                    JsonSdk.put("msg", "用户ID为空");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.invoke(JsonSdk);
            } else {
                // With every field present, the user info, mode string and bound device list go to
                // the collecting activity, started with request code 1001; the upload result
                // reaches JS through the receiver below.
                collecting.putExtra("ecg_user_info", ecgUserInfo);
                collecting.putExtra("ecg_mode", jsonObject.getString("ecg_mode"));
                //传入绑定设备
                collecting.putStringArrayListExtra("device_mac_list", mEcgBindMacList);
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(collecting, 1001);
            }
        }
    }

    /**
     * Forwards the upload-result broadcast only while a collection call is waiting for an answer.
     */
    private BroadcastReceiver mEcgUploadResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到上传结果后，把各条心电记录的ID以逗号拼接回调给JS
            if (mReceiveActionFlag && "com.dallatec.collect_upload.result".equalsIgnoreCase(intent.getAction())) {
                mUploadEcgResponses = intent.getParcelableArrayListExtra("ecg_upload_finish_notice");
                // A missing or empty list leaves the flag set, so a later broadcast can still
                // answer the same callback.
                if (mUploadEcgResponses == null || mUploadEcgResponses.size() == 0)
                    return;
                // The flag is cleared before replying, so each collection call gets at most one
                // answer.
                mReceiveActionFlag = false;
                String ecgIds = "";
                for (int i = 0; i < mUploadEcgResponses.size(); i++) {
                    ecgIds += mUploadEcgResponses.get(i).getEcgId() + ",";
                }
                // Drops the trailing comma; the size check above guarantees at least one ID.
                // Example: IDs 12 and 34 build "12,34," and become "12,34".
                ecgIds = ecgIds.substring(0, ecgIds.length() - 1);
                mJSCallback.invoke(ecgIds);
            }
        }
    };

    @Override
    public void destroy() {
        // Skipped when the instance or its context is already gone. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, which is ignored.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            try {
                mWXSDKInstance.getContext().unregisterReceiver(mEcgUploadResultReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
