/*
 * Sets up a playback screen by inflating a layout and ECG view found by name and obtaining the
 * Bluetooth tools. It also starts a socket client whose responses go to SocketResponseHandler,
 * then asynchronously requests the ecg_monitor endpoint and hands the result to
 * EcgMonitorCallback. The socket client is closed in onDestroy.
 */
package com.symetia.ecg.axd.lib.serverplayback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;
import com.dallatec.lib.collect.controls.Cardiograph12View1;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.serverplayback.socket.SocketClientManager;
import com.symetia.ecg.axd.lib.settings.ApiUrls;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ServerPlaybackActivity extends Activity {

    String serverAddress;
    private static int retryCount = 8;

    List<EffectivePackageData> packageDataList = new ArrayList<>();

    BluetoothTools bluetoothTools;

    InputStream inputStream;

    Handler handler = new PlaybackHandler(this);

    SocketClientManager socketClient;

    Cardiograph12View1 ecgView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.i("ecgplay", "-------get package name:" + getPackageName());

        // The layout and view id are resolved by name against the running app's package; an
        // unknown name returns 0.
        int identity = getResources().getIdentifier("cardiograph_view_layout",
                "layout", getPackageName());
        setContentView(identity);

        identity = getResources().getIdentifier("digestView",
                "id", getPackageName());

        ecgView = (Cardiograph12View1) findViewById(identity);

        bluetoothTools = BluetoothTools.getBluetoothToolsInstance(this);
        // Constructing the manager starts its socket thread at once.
        socketClient = new SocketClientManager(new SocketResponseHandler(this));

        // enqueue runs the request off the main thread, and EcgMonitorCallback is invoked on an
        // OkHttp worker thread, so onCreate does not wait for the response.
        OkHttpClient okHttpClient = new OkHttpClient();
//请求加入调度
        okHttpClient.newCall(new Request.Builder().url(ApiUrls.getBaseUrl() + "/v1_9/doctor/ecg/1/ecg_monitor").build())
                .enqueue(new EcgMonitorCallback(this));

    }

    @Override
    protected void onDestroy() {
        socketClient.close();
        super.onDestroy();
    }
}
