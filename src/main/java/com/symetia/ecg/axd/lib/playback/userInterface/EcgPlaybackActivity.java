/*
 * Reads its start-up extras (a local recording path, a source, a server id and the Holter flag).
 * It stacks two 12-lead wave views, each with invisible tappable lead bands, and wires the drawer,
 * the open button and the filter dialog to helper listeners that receive this activity. Paths,
 * filter settings and views sit in package-private fields that those helpers, EcgAnalyzer and
 * EcgDownloadCallback read and change. For Holter playback it starts a Bluetooth tool and waits
 * for its broadcasts; for server recordings initEcgInfo asks the server and hands the outcome to
 * EcgDownloadCallback. onDestroy undoes the receiver registration and releases the tool.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallatec.lib.collect.controls.FilterDialog;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.symetia.ecg.axd.lib.holterPlayback.tools.BTHolterPlaybackTool;
import com.symetia.ecg.axd.lib.holterPlayback.tools.BTHolterPlaybackTool250Hz;
import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph12ViewStatic;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays a recording back on a 12-lead view: the file of ecg_source_obj, a recording the server
 * has under ecg_id (source "0"), or (holter_playback) the Holter record that BTHolterPlaybackTool reads
 * from the recorder and whose path it broadcasts.
 * Tapping a lead opens it enlarged; the filter dialog and the drawer reload it with other
 * settings.
 */
public class EcgPlaybackActivity extends Activity {
    /**
     * Static so EcgAnalyzer can pass it to the loader and views without holding an instance.
     */
    static final float GRID_SIZE = 10;
    final String TAG = "EcgPlaybackActivity";

    EcgAnalyzer mNotifyChange = new EcgAnalyzer();
    /**
     * Bound to the main looper, so Runnables posted from background threads run where the views
     * may be touched.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shown during Holter and server loads; DownloadFailedTask cancels it when no recording
     * exists.
     */
    Dialog mLoadingDialog;
    Dialog mNoHolterDataDialog;
    FilterDialog mFilterDialog;
    DrawerLayout mDrawerLayout;
    Cardiograph12ViewStatic mMainEcgView;
    Cardiograph12ViewStatic mCompareEcgView;
    /**
     * One id per lead, in lead order 0 to 11; addWaveView gives each band its id, and EcgAnalyzer
     * passes the same array to setupLayout.
     */
    final int[] mMainLeadIds = {R.id.playback_lead_0, R.id.playback_lead_1, R.id.playback_lead_2, R.id.playback_lead_3,
            R.id.playback_lead_4, R.id.playback_lead_5, R.id.playback_lead_6, R.id.playback_lead_7, R.id.playback_lead_8,
            R.id.playback_lead_9, R.id.playback_lead_10, R.id.playback_lead_11};
    final int[] mCompareLeadIds = {R.id.compare_lead_0, R.id.compare_lead_1, R.id.compare_lead_2, R.id.compare_lead_3,
            R.id.compare_lead_4, R.id.compare_lead_5, R.id.compare_lead_6, R.id.compare_lead_7, R.id.compare_lead_8,
            R.id.compare_lead_9, R.id.compare_lead_10, R.id.compare_lead_11};
    TextView mErrorText;
    private PlaybackDataReceiver mDataReceiver;

    String mBinFileAbsPath1;
    String mBinFileAbsPath2;
    boolean mCompareStatus;
    /**
     * Paper speed in mm/s; calibrationScale 0 lets the view pick a gain that fits.
     */
    float mUnit = 25.0f;
    float mCalibrationScale = 0.0f;
    boolean mBaseFilter;
    boolean mFreFilter;
    /**
     * EcgAnalyzer maps 1 to loader filter mode 2, 2 to mode 1, and anything else to 0.
     */
    int mMuscleFilter;
    boolean mBandPassFilter;
    /**
     * Millimetres per sample unit, that is 1/32.
     */
    float initialScale = 0.03125f;
    int leadTranspositionConfig = 1;
    /**
     * True selects EcgAnalyzer's 500 Hz path with markers and the optional comparison; false
     * selects the 250 Hz path.
     */
    boolean mDeviceFrequencyFlag = true;
    boolean mDrawEcgFlag;
    String source;
    String mEcgId;
    boolean mHolterPlaybackFlag;
    BTHolterPlaybackTool mHolterPlaybackTool;
    boolean isUploadActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_playback_activity);
        ECGData ecgData = getIntent().getParcelableExtra("ecg_source_obj");
        // Without the extra, the first path stays null.
        if (ecgData != null) mBinFileAbsPath1 = ecgData.getPath();
        isUploadActivity = getIntent().getBooleanExtra("isuploadactivity", false);
        // String.valueOf turns a missing extra into the text "null" instead of null, so string
        // comparisons on source cannot throw.
        source = String.valueOf(getIntent().getStringExtra("source"));
        mEcgId = getIntent().getStringExtra("ecg_id");
        mHolterPlaybackFlag = getIntent().getBooleanExtra("holter_playback", false);

        mErrorText = findViewById(R.id.playbackErrorText);
        LinearLayout waves = findViewById(R.id.playbackWaves);
        mMainEcgView = addWaveView(waves, mMainLeadIds);
        mCompareEcgView = addWaveView(waves, mCompareLeadIds);
        // Hidden until EcgAnalyzer loads a second recording to compare.
        mCompareEcgView.setVisibility(View.GONE);
        mMainEcgView.getViewTreeObserver().addOnGlobalLayoutListener(new PlaybackLayoutListener(this));

        mDrawerLayout = findViewById(R.id.playbackDrawerLayout);
        mDrawerLayout.addDrawerListener(new PlaybackDrawerListener(this));
        findViewById(R.id.playbackOpen).setOnClickListener(new PlaybackOpenClickListener(this));
        findViewById(R.id.playbackMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(findViewById(R.id.leftDrawerLayout));
            }
        });
        findViewById(R.id.playbackFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterDialog = new FilterDialog(EcgPlaybackActivity.this, mUnit, mCalibrationScale, mBandPassFilter,
                        mFreFilter, mBaseFilter, mMuscleFilter, new FilterRightListener(EcgPlaybackActivity.this));
                mFilterDialog.show();
            }
        });

        mLoadingDialog = new Dialog(this);
        mLoadingDialog.setContentView(new ProgressBar(this));
        mNoHolterDataDialog = new AlertDialog.Builder(this).setMessage("记录仪中没有Holter数据").create();
        mDataReceiver = new PlaybackDataReceiver(this);
        // Both actions are registered before the Holter tool starts, so a broadcast sent right
        // after start is not missed.
        IntentFilter filter = new IntentFilter("com.symetia.holter.time.fixed.ecg");
        filter.addAction("com.symetia.holter.time.fixed.ecg.no.data");
        registerReceiver(mDataReceiver, filter);
        if (mHolterPlaybackFlag) {
            mLoadingDialog.show();
            // the recorder is looked for as the collecting screen looks for it: any name, or the bound MACs;
            // a 250 Hz recorder, as the collecting screen last found it, sends frames of its own
            java.util.List<String> macs = getIntent().getStringArrayListExtra("device_mac_list");
            // A 250 Hz recorder, by the version the collecting screen stored, sends frames of its
            // own, so it gets its own tool subclass.
            mHolterPlaybackTool = AppBluetoothMsg.g_remoteDeviceVersion == ReceiveDataFromDevice.REMOTE_DEVICE_VERSION_2_250HZ
                    ? new BTHolterPlaybackTool250Hz(this, "", macs) : new BTHolterPlaybackTool(this, "", macs);
            mHolterPlaybackTool.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the single registration in onCreate.
        unregisterReceiver(mDataReceiver);
        // Non-null only when Holter playback was requested.
        if (mHolterPlaybackTool != null) mHolterPlaybackTool.destroyResource();
        super.onDestroy();
    }

    /**
     * A 12-lead view with a column of 12 lead bands over it; a tap on a band enlarges its lead.
     */
    private Cardiograph12ViewStatic addWaveView(LinearLayout waves, int[] leadIds) {
        FrameLayout frame = new FrameLayout(this);
        Cardiograph12ViewStatic view = new Cardiograph12ViewStatic(this);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bands = new LinearLayout(this);
        bands.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < leadIds.length; i++) {
            View band = new View(this);
            band.setId(leadIds[i]);
            // Each band starts with zero width and height, so it takes no touches until it is
            // given a size.
            bands.addView(band, new LinearLayout.LayoutParams(0, 0));
        }
        frame.addView(bands, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1: the two frames split the column's height equally.
        waves.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        return view;
    }

    /**
     * Asks the server where the recording mEcgId is kept; EcgDownloadCallback then fetches it.
     */
    final void initEcgInfo() {
        mLoadingDialog.show();
        final EcgDownloadCallback callback = new EcgDownloadCallback(this);
        // The id is appended to the query as it stands.
        Request request = new Request.Builder().url(ApiUrls.getBaseUrl() + "/ecg/info?ecg_id=" + mEcgId).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp background thread, like onResponse, so the callback must post
                // any view work to mHandler.
                callback.result(false, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                JSONObject data = null;
                // Malformed JSON throws a RuntimeException from fastjson; it is treated like a
                // body without data.
                try {
                    JSONObject json = JSON.parseObject(body);
                    if (json != null) data = json.getJSONObject("data");
                } catch (RuntimeException e) {
                    data = null;
                }
                PlaybackServerBean bean = null;
                // Example: {"data":{"ecg_data_file":"f"}} yields a bean holding "f" and success
                // true; {"data":{}} or a missing data object yields null and false.
                if (data != null && data.getString("ecg_data_file") != null) {
                    bean = new PlaybackServerBean();
                    bean.setEcgDataFile(data.getString("ecg_data_file"));
                }
                // The raw response body goes along as the message in both cases.
                callback.result(bean != null, body, bean);
            }
        });
    }

    /**
     * Touches a TextView, so it must run on the main thread, as DownloadFailedTask does through
     * the handler.
     */
    final void printPlaybackError(String code, String message) {
        LogUtils.e(TAG + " " + code + ": " + message);
        mErrorText.setText(message);
        mErrorText.setVisibility(View.VISIBLE);
    }
}
