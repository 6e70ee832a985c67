/*
 * Reacts to Bluetooth broadcasts for the monitoring screen, and does nothing unless
 * InteractMonitorData.mReceiveBluetoothAction is set. A link can drop for the device that
 * mReceiveDataFromDevice is tracking while that device still reports itself connected. In that
 * case the receiver posts a feedback report through OkHttpUtil with a FeedbackNetCallback, then
 * calls disconnectedRemoteDevice. Adapter state changes are routed to bluetoothOff,
 * bluetoothOffing, bluetoothOn or bluetoothOning. Discovery-finished and ACL-connected broadcasts
 * are received but ignored.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：接收蓝牙连接状态变化的广播，并根据连接状况，调用不同的处理方法
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * Shared monitor state: the receiver reads its flags and routes each handled broadcast back
     * into it.
     */
    final InteractMonitorData interactMonitorData;
    BluetoothStateReceiver(InteractMonitorData interactMonitorData) {
        this.interactMonitorData=interactMonitorData;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
       Log.v("blb---->",action);
        final BluetoothDevice device;
        // 该变量是设备状态是否接收
        if (interactMonitorData.mReceiveBluetoothAction) {
            if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
                // 无需处理
            }else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){//设备连接
                // 无需处理
            }else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){//设备断开
                Log.d("aaa1111", " ACTION_ACL_DISCONNECTED");  
                device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
                Log.v("DEVIDE","device---1--->"+device);
                
                Log.d("aaa1111", device.getName()+" ACTION_ACL_DISCONNECTED");  
                device.getName(); 
                // Matching is done by MAC address, so only a disconnect of the device held by
                // mReceiveDataFromDevice is acted on; disconnects of other devices fall through
                // with no effect.
                String deviceAddress = device.getAddress(); // MAC address    
                if(interactMonitorData.mReceiveDataFromDevice!=null){
                    BluetoothIBridgeDevice bluetoothIBridgeDevice = interactMonitorData.mReceiveDataFromDevice.getBluetoothIBridgeDevice();
                    if (deviceAddress != null && bluetoothIBridgeDevice != null&&deviceAddress.equals(bluetoothIBridgeDevice.getDeviceAddress())) {
                        // Report and cleanup run only while the bridge device still reports itself
                        // connected, so a broadcast arriving after the bridge has marked the link
                        // down produces no report.
                        if(bluetoothIBridgeDevice.isConnected()){
                            Log.v("DEVIDE","device---2--->"+bluetoothIBridgeDevice.deviceInfo);
                            Log.d("aaa1111", device.getName()+" 1111111 --ACTION_ACL_DISCONNECTED");  
                            JSONObject jsonObject=new JSONObject();
                            Map<String,String> map = new HashMap<String,String>();
                            try {
                                // A missing app id, target MAC or version details is sent as an
                                // empty string so these three keys are always present; user_id
                                // below has no such fallback.
                                if(!TextUtils.isEmpty(ECGGlobalSettings.getAppId())){jsonObject.put( "app_id",ECGGlobalSettings.getAppId());}else{jsonObject.put( "app_id", "");}
                                if(!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)){jsonObject.put( "device_mac", AppBluetoothMsg.mTargetMac);}else{jsonObject.put( "device_mac", "");}
                                if(!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)){jsonObject.put( "device_version", AppBluetoothMsg.mCurrentVersionDetails);}else{jsonObject.put( "device_version", "");}
                                jsonObject.put( "GPS", "on");
                                jsonObject.put( "user_id", AppBluetoothMsg.user_id);//断开或者连接的用户身份
                                // 远程设备断开的标示
                                jsonObject.put( "body","android.bluetooth.device.action.ACL_DISCONNECTED");
                                LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The JSON text becomes the content form field. The remaining fields
                            // are fixed strings plus the phone brand, and the model with its OS
                            // release in brackets, so model M on release 13 gives M[13].
                            map.put("content", jsonObject.toString());
                            map.put("feedback_type", "4");
                            map.put("app_type", "7");
                            map.put("app_version", "1.5.4");
                            map.put("terminal_brand", Build.BRAND+"");
                            map.put("terminal_os", "2");
                            map.put("terminal_model", Build.MODEL+ "["+Build.VERSION.RELEASE+"]");
                            NetworkUtil.NetWorkType netWorkType = NetworkUtil.getNetworkType(context);
                            //网络类型
                            String mNetWorkType;
                            // Network type is folded into three labels: 2G and 3G both give "3g",
                            // 4G gives "4g", and every other value from getNetworkType gives
                            // "wifi".
                            if (netWorkType == NetworkUtil.NetWorkType.NET_2_G|| netWorkType == NetworkUtil.NetWorkType.NET_3_G) {
                                mNetWorkType = "3g";
                            }else if (netWorkType == NetworkUtil.NetWorkType.NET_4_G){
                                mNetWorkType = "4g";
                            }else{
                                mNetWorkType = "wifi";
                            }
                            map.put("network_type", mNetWorkType);
                            Log.e("--------------", "-------------"+ ApiUrls.getFeedbackUrl());
                            // The callback only logs the server reply or the failure, so the
                            // outcome of the report does not change the cleanup below.
                            OkHttpUtil.getInstance().sendRequest(ApiUrls.getFeedbackUrl(),map,new FeedbackNetCallback(this));


                            // Cleanup runs only after every report field has been read from
                            // AppBluetoothMsg and ECGGlobalSettings.
                            interactMonitorData.disconnectedRemoteDevice();
                            //////提示用户远程设备连接断开，清理资源
                        }
                    }
                }
            }
            // This check is separate from the chain above; the actions are distinct strings, so at
            // most one of the two blocks runs per broadcast.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the default when EXTRA_STATE is missing; like any value other than the
                // four listed, it matches no case and is ignored.
                final int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        //处理蓝牙断开
                        interactMonitorData.bluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        interactMonitorData.bluetoothOffing();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        interactMonitorData.bluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        interactMonitorData.bluetoothOning();
                        break;
                }
            }
        }
    }
}
