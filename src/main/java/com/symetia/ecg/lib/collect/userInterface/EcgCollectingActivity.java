/*
 * Runs one ECG collection screen. onCreate checks the network and the location permissions.
 * startCollecting then binds views and builds every dialog, reads the intent extras and makes sure
 * Bluetooth is on, and finally prepareMonitor creates the device monitor while
 * handleObserverResult posts a mode message to the timeout handler. The listener and handler
 * classes in this package read and write the package-private fields directly, so those fields are
 * state shared between the activity and its callbacks. The show* methods switch between the bottom
 * panels, each showing one panel and hiding the rest. Records gathered in ecgDataList are handed
 * on through the result intent or to the upload screen when collection ends.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.HolterUserInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.collect.btTools.ReceiveDataFromDevice;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;
import com.symetia.ecg.axd.lib.collect.otherTools.InfoCheckUtils;
import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.upload.userInterface.EcgUploadActivity;
import com.symetia.ecg.axd.lib.utils.AndroidUtils;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EcgCollectingActivity extends Activity {

    private ViewGroup automaticModeLayout;

    private TextView automaticRemainingTimeText;
    private long startTimeMillis;

    /*****************************刷新计数 Thread**************************/
    final class TimerRefreshThread extends Thread {
        EcgCollectingActivity activity;

        @Override
        public final void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(1000);  //单位是毫秒
                    long elapsedMillis = System.currentTimeMillis() - activity.startTimeMillis;
                    // Subtracting the default zone offset cancels the local-time shift that
                    // DateFormat.format applies, so the elapsed milliseconds render as a duration
                    // from midnight.
                    long nowTime = elapsedMillis - TimeZone.getDefault().getOffset(elapsedMillis);
                    CharSequence format = DateFormat.format("", nowTime);
                    Message msg = activity.timeHandler.obtainMessage();
                    msg.what = 311;
                    msg.obj = format;
                    activity.timeHandler.sendMessage(msg);
                    Log.i("", "run refresh timer thread");
                } catch (InterruptedException e) {
                    Log.i("", "------timer refresh interrupted");
                    break;
                }
            }
        }

    }
    /*****************************刷新计数 Thread end**************************/

    static private int bluetoothRequestCode = 0x3ff;

    /**
     * Result code that finishWithResult always sets, whatever error code goes into the extras.
     */
    final static int ACTIVITY_RESULT_CODE_NORMAL = 11201;

    ViewGroup collectDataLayout;

    ViewGroup ecgCollectingLayout;

    ViewGroup holterLayout;

    private Button collectActionButton;

    TextView monitorTimeText;

    private TextView switchDigestModeText;

    private ViewGroup switchDigestModeLayout;

    TextView bottomNotifyText;

    private TextView binFileCountText;
    ViewGroup bottomNotifyLayout;

    private ViewGroup catchExceptionModeLayout;

    private ViewGroup bottomSwitchModeLayout;

    ImageView switchHolterRestingImage;
    TextView restingModeText;
    TextView holterModeText;
    TextView tutelageModeText;

    ViewGroup switchHolterRestingLayout;

    TimerRefreshThread timerThread;

    TextView heartRateText;
    TextView bluetoothStatusText;
    TextView leadFallStatusText;
    TextView powerStatusText;
    TextView digestPictureText;
    private ImageView exitImage;
    ImageView heartRateImage;

    /**
     * Releases the session in this order: ends the monitor's mode and actions, drops pending 302
     * messages, stops the heart animation and unregisters the Bluetooth receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("onDestroy", "onDestroy()" + (interactMonitor != null));

        if (interactMonitor != null) {
            interactMonitor.endTulageMode();
            interactMonitor.destroyAction();
        }

        if (timeoutHandler.hasMessages(302)) {
            timeoutHandler.removeMessages(302);
        }

        if (heartAnimator != null && heartAnimator.isRunning()) {
            heartAnimator.end();
        }
        // The receiver is registered only in initViews, which runs only after the network and
        // permission checks pass, so on an early finish unregisterReceiver throws
        // IllegalArgumentException and the catch absorbs it.
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception ignore) {
            Log.i("", "unregister receiver error");
        }
    }

    ViewGroup exceptionLayout;

    TextView exceptionNoticeText;
    TextView exceptionBinFileCountText;
    Button exceptionActionButton;

    TextView monitorModeText;

    ViewGroup factoryModeLayout;

    TextView countTimerText;
    TextView factoryModeNoticeText;
    TextView factoryTimerPreCollectText;

    PropertyValuesHolder scaleXHolder;
    PropertyValuesHolder scaleYHolder;
    ObjectAnimator heartAnimator;
    boolean isCollectStarted;
    /**
     * Time left in a timed collection; showCountdownFinishDialog acts only once this is zero or
     * below.
     */
    int remainingTime;
    /**
     * Chooses the screen in refreshConnectedView: 1 leads to normal collecting, 0 to factory mode,
     * and any other value changes nothing.
     */
    int resultCode;

    // 电量等级（0~4），导联是否正常，上传后记录的心电 ID，动态心电信息是否已发出：由监听与对话框写入
    int powerLevel;
    // 采集模式（"3" 为动态心电）与是否已开始采集：固件升级检查与升级查询回调读取
    public static String collectMode = "";
    public static boolean isCollecting;
    boolean isLeadNormal;
    String deviceName;
    boolean holterInfoSent;
    boolean isPendingFlag;
    int retryCount;
    int collectedNumber;

    /**
     * Collects result extras over the session; finishCollectAndUpload puts the finished list on it
     * before setResult.
     */
    Intent resultIntent = new Intent();

    TextView collectBinFileCountText;
    TextView collectingNoticeText;
    private TextView collectDataNoticeText;
    private ViewGroup collectDataNoticeLayout;

    ViewGroup catchExceptionLayout;

    private TextView stopCatchExceptionText;
    private TextView exceptionFileCountText;

    private List<String> macList = new ArrayList<>();

    private int elapsedSeconds = 0;

    private int stateCode = 0;
    private int errorCount = 0;
    private boolean isFirstRun = true;
    private int lastErrorCode = 0;

    /**
     * Records of this session; ecgFileType "0" counts as normal and "1" as exception in the two
     * panel counters.
     */
    ArrayList<ECGData> ecgDataList = new ArrayList<>();
    SelfDialogs finishConfirmDialog;
    private String finishYesText;
    private String finishNoText;
    SelfDialogs uploadConfirmDialog;

    HolterUserInfoDialog holterUserInfoDialog;

    EcgUserInfo userInfo;

    Dialog loadingDialog;
    private SelfDialogs idleDialog;
    SelfDialogs disconnectedDialog;
    SelfDialogs bluetoothOffDialog;
    SelfDialogs holterStartDialog;
    SelfDialogs countdownFinishDialog;
    SelfDialogs connectFailDialog;
    SelfDialogs unsupportedHolterDialog;

    HolterUserInfo holterUserInfo;

    SelfDialogs lowPowerDialog;
    TitleContentYesNoDialog lowBatteryDialog;
    TitleContentYesNoDialog networkErrorDialog;
    Dialog holterNoticeDialog;

    /**
     * Bound device MACs from the intent; a non-empty list shows the bound label, and
     * prepareMonitor hands the list to the monitor as its targets.
     */
    private ArrayList<String> deviceMacList;
    private TextView deviceBondStatusText;
    private TextView deviceSerialNumText;

    InteractMonitorData interactMonitor;
    String tag;
    String collectTag;

    /**
     * Replaced by the intent value in loadIntentExtras, falling back to "0"; "1" makes the
     * physical-sign field required in checkUserInfoAndStartSearch.
     */
    String ecgMode = "0";

    /**
     * Parses yyyy-MM-dd with the default lenient SimpleDateFormat, so "2001-13-01" rolls over to
     * the first month of 2002; unparseable text or null gives null instead of throwing.
     */
    public static Date parseBirthday(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(str);
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 组装27字节的用户信息帧：帧头、姓名(10字节)、出生日期、性别、开始时间、异或校验、帧尾
     */
    private static String encodePersonInfo(PersonInfoFor24Hours infoFor24Hours) {
        // Frame layout: bytes 0-1 header, 2-4 fixed fields, 5-14 name, 15-24 birth date, sex and
        // start time, 25 checksum, 26 trailer.
        byte[] result = new byte[27];
        byte[] nameBytes = null;

        result[0] = (byte) 0xAA;
        result[1] = (byte) 0x55;
        result[2] = 7;
        result[3] = (byte) 0x14;
        // Byte 4 is the XOR of bytes 2 and 3: 0x14 ^ 0x07 = 0x13.
        result[4] = (byte) (0x14 ^ 7);
        try {
            // If the encoding lookup fails, nameBytes stays null and the else branch zero-fills
            // the name field.
            nameBytes = infoFor24Hours.getName().getBytes("");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (nameBytes != null) {
            // Names longer than 10 bytes are cut to 10 and shorter ones are zero-padded; for
            // example 6 bytes fill 5-10 and the loop zeroes 11-14.
            System.arraycopy(nameBytes, 0, result, 5, Math.min(nameBytes.length, 10));
            for (int i = nameBytes.length; i < 10; i++) {
                result[5 + i] = 0;
            }
        } else {
            for (int i = 0; i < 10; i++) {
                result[5 + i] = 0;
            }
        }

        // The getters are stored without casts, so they already return bytes and each date part,
        // the year included, must fit in one byte.
        result[15] = infoFor24Hours.getBirthYear();
        result[16] = infoFor24Hours.getBirthMonth();
        result[17] = infoFor24Hours.getBirthDay();
        result[18] = infoFor24Hours.getSex();
        result[19] = infoFor24Hours.getYear();
        result[20] = infoFor24Hours.getMonth();
        result[21] = infoFor24Hours.getDay();
        result[22] = infoFor24Hours.getHour();
        result[23] = infoFor24Hours.getMinute();
        result[24] = infoFor24Hours.getSecond();
        // The checksum is the XOR of bytes 5 through 24 (name, birth date, sex and start time),
        // and the header bytes 0-4 are left out.
        result[25] = result[5];
        for (int i = 6; i < 25; i++) {
            result[25] = (byte) (result[25] ^ result[i]);
        }
        result[26] = (byte) 0xCB;

        // All 27 bytes are returned as one hex string.
        return ReceiveDataFromDevice.bytesToHexString(result, result.length);
    }


    /**
     * Calls back first and then posts message 301 to timeoutHandler, with arg1 0 for observer mode
     * "1" and 1 for "0"; any other mode value neither calls back nor posts.
     */
    private void handleObserverResult(ServerResponseResult result) {
        Log.i("", "request server count" + 1);
        if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
            // Both branches report false to the callback; only arg1 of the posted message differs.
            result.responseResult(false, "");
            Message message = timeoutHandler.obtainMessage();
            message.obj = "";
            message.arg1 = 0;
            message.what = 301;
            timeoutHandler.sendMessage(message);
        } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
            result.responseResult(false, "");
            Message message = timeoutHandler.obtainMessage();
            message.obj = "";
            message.arg1 = 1;
            message.what = 301;
            timeoutHandler.sendMessage(message);
        }
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static synchronized int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Fetches the default adapter once, caches it, then reports whether it is enabled.
     */
    private boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Receives the 311 ticks that TimerRefreshThread posts.
     */
    Handler timeHandler = new TimeHandler(this);

    /**
     * Target of the 301 messages from handleObserverResult; onDestroy removes any pending 302
     * messages from it.
     */
    private Handler timeoutHandler = new EcgCollectMessageHandler(this);
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Screen state code: refreshConnectedView sets 0 for normal and 5 for factory, and
     * onBackPressed ignores the back key while it is 1, 4, 6 or 8.
     */
    int collectState = 0;
    long lastTickTime = 0;
    boolean isPaused = false;

    /**
     * Created with the other field initializers but registered only at the end of initViews.
     */
    private BroadcastReceiver bluetoothStateReceiver = new CollectResultHolder(this);

    String modeLabel = "";
    String label = "";
    boolean isWaiting = false;
    /**
     * Carries the delayed finish steps: message 123 after a back press and the finish or close
     * runnables after collection ends.
     */
    Handler delayHandler = new FinishHandler(this);


    /**
     * Binds every view and then builds all dialogs with their listeners up front, so later code
     * only has to show them by field; it must run before any show* method or dialog use, and it
     * registers the Bluetooth receiver last.
     */
    private void initViews() {
        // Ids found by name through getIdentifier resolve at run time; a name that is not found
        // gives 0, and findViewById then returns null.
        heartRateText = (TextView) findViewById(getResources().getIdentifier("heartRate", "id", getPackageName()));
        heartRateImage = (ImageView) findViewById(getResources().getIdentifier("img_hrartRate", "id", getPackageName()));
        bluetoothStatusText = (TextView) findViewById(getResources().getIdentifier("bluetoothStatus", "id", getPackageName()));
        leadFallStatusText = (TextView) findViewById(getResources().getIdentifier("leadFallStatus", "id", getPackageName()));
        powerStatusText = (TextView) findViewById(getResources().getIdentifier("powerStatus", "id", getPackageName()));
        digestPictureText = (TextView) findViewById(getResources().getIdentifier("wr_digestPicture", "id", getPackageName()));
        exitImage = (ImageView) findViewById(getResources().getIdentifier("wr_exit", "id", getPackageName()));
        deviceBondStatusText = (TextView) findViewById(getResources().getIdentifier("tv_device_bond_status", "id", getPackageName()));
        deviceSerialNumText = (TextView) findViewById(getResources().getIdentifier("tv_device_serial_num", "id", getPackageName()));
        stopCatchExceptionText = (TextView) findViewById(getResources().getIdentifier("wr_stopCatchException", "id", getPackageName()));
        exceptionFileCountText = (TextView) findViewById(getResources().getIdentifier("wr_exceptionFileCount", "id", getPackageName()));
        monitorTimeText = (TextView) findViewById(getResources().getIdentifier("wr_monitor_time", "id", getPackageName()));
        automaticRemainingTimeText = (TextView) findViewById(getResources().getIdentifier("wr_automaticRemainingTime", "id", getPackageName()));
        binFileCountText = (TextView) findViewById(getResources().getIdentifier("wr_bin_file_count", "id", getPackageName()));
        switchDigestModeText = (TextView) findViewById(getResources().getIdentifier("wr_switchDigestMode", "id", getPackageName()));
        switchDigestModeLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_switchDigestModeVG", "id", getPackageName()));
        automaticModeLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_automaticMode", "id", getPackageName()));
        catchExceptionModeLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_catchExceptionMode", "id", getPackageName()));
        bottomSwitchModeLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_bottomSwitchModeVG", "id", getPackageName()));
        bottomNotifyLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_bottomNotifyMsgVG", "id", getPackageName()));
        bottomNotifyText = (TextView) findViewById(getResources().getIdentifier("wr_bottomNotifyMsg", "id", getPackageName()));
        switchHolterRestingImage = (ImageView) findViewById(getResources().getIdentifier("wr_switchHolter_Resting", "id", getPackageName()));
        restingModeText = (TextView) findViewById(getResources().getIdentifier("wr_restingMode", "id", getPackageName()));
        holterModeText = (TextView) findViewById(getResources().getIdentifier("wr_holterMode", "id", getPackageName()));
        tutelageModeText = (TextView) findViewById(getResources().getIdentifier("wr_tutelageMode", "id", getPackageName()));
        switchHolterRestingLayout = (ViewGroup) findViewById(getResources().getIdentifier("wr_switchHolter_RestingVG", "id", getPackageName()));
        collectDataLayout = (ViewGroup) findViewById(R.id.wr_collectDataVG);
        ecgCollectingLayout = (ViewGroup) findViewById(R.id.wr_ecgCollectingVg);
        holterLayout = (ViewGroup) findViewById(R.id.wr_ecgHolterVG);
        collectDataNoticeLayout = (ViewGroup) findViewById(R.id.wr_collect_data_notice_vg);
        collectActionButton = (Button) findViewById(R.id.wr_collect_ecg_action);
        collectBinFileCountText = (TextView) findViewById(R.id.wr_ecg_bin_file_count);
        // The spans cover the characters between the brackets, here just the 0 at index 1.
        SpannableString sbui1 = new SpannableString("(0)");
        ForegroundColorSpan bf = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
        sbui1.setSpan(bf, 1, sbui1.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        collectBinFileCountText.setText(sbui1);

        collectingNoticeText = (TextView) findViewById(R.id.wr_ecg_collecting_notice);
        SpannableString sbui2 = new SpannableString("正在采集，还剩 -- 秒结束");
        // Indices 7 to 11 cover the " -- " placeholder with its spaces, so any change to this
        // wording moves them.
        sbui2.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int colorInt = Color.parseColor("#FF7F50");
        sbui2.setSpan(new ForegroundColorSpan(colorInt), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        collectingNoticeText.setText(sbui2);
        catchExceptionLayout = (ViewGroup) findViewById(R.id.wr_catch_exception_vg);
        exceptionLayout = (ViewGroup) findViewById(R.id.wr_exception_vg);
        exceptionNoticeText = (TextView) findViewById(R.id.collect_exception_tv);
        exceptionBinFileCountText = (TextView) findViewById(R.id.wr_ecg_bin_exception_file_count);
        exceptionActionButton = (Button) findViewById(R.id.wr_collect_ecg_exception_action);
        monitorModeText = (TextView) findViewById(R.id.wr_monitor_mode);
        collectDataNoticeText = (TextView) findViewById(R.id.collect_data_notice_tv);
        factoryModeLayout = (ViewGroup) findViewById(R.id.wr_factory_mode_vg);
        countTimerText = (TextView) findViewById(R.id.count_timer_ecg_text);
        factoryModeNoticeText = (TextView) findViewById(R.id.factory_mode_notice);
        factoryTimerPreCollectText = (TextView) findViewById(R.id.factory_timer_pre_collect);
        collectActionButton.setOnClickListener(new ActivityButtonClickListener(this));
        exceptionActionButton.setOnClickListener(new ActivityButtonClickListenerAlt(this));


        View loadingLayout = LayoutInflater.from(this).inflate(getResources().getIdentifier("wr_loading_layout", "layout", getPackageName()), null);
        int chatBlockingDialog = getResources().getIdentifier("wr_common_dialog", "style", getPackageName());
        loadingDialog = new BackKeyDialog(this, this, chatBlockingDialog);
        // Touches outside the loading dialog do not cancel it, and its window is centered with no
        // decor padding.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(loadingLayout);
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);


        // Connect-fail dialog; its exit button goes to ConnectFailNoListener, which cancels it and
        // finishes the activity.
        connectFailDialog = new SelfDialogs(this, true, "#03C874");
        connectFailDialog.setNotice(true, getString(R.string.wr_can_not_search_device_content));
        connectFailDialog.setMessageText("未能连接上心电采集仪");
        connectFailDialog.setYesButton("", new StartSearchYesListener(EcgCollectingActivity.this));
        connectFailDialog.setNoButton("", new ConnectFailNoListener(EcgCollectingActivity.this));


        idleDialog = new SelfDialogs(this, false, "#03C874");
        idleDialog.setNotice(false, null);
        // Only the exit button is wired on the disconnected and Bluetooth-off dialogs, and both
        // exit paths cancel the dialog and finish.
        disconnectedDialog = new SelfDialogs(this, false, "#03C874");
        disconnectedDialog.setNotice(false, null);
        disconnectedDialog.setMessageText("心电设备已经断开");
        disconnectedDialog.setNoButton("", new DisconnectedNoListener(EcgCollectingActivity.this));

        bluetoothOffDialog = new SelfDialogs(this, false, "#03C874");
        bluetoothOffDialog.setNotice(false, null);
        bluetoothOffDialog.setMessageText("蓝牙已经关闭");
        bluetoothOffDialog.setNoButton("", new BluetoothOffNoListener(EcgCollectingActivity.this));

        exitImage.setOnClickListener(new ExitClickListener(this));
        digestPictureText.setOnClickListener(new CollectModeClickListener(this));

        int commitTheme = R.style.Wr_MyDialog;
        // Network-error dialog: yes only dismisses it and keeps browsing, while no goes to
        // ExitCollectNoListener.
        networkErrorDialog = new TitleContentYesNoDialog(this);
        networkErrorDialog.setContent(getString(R.string.wr_connect_internet_failed_content));
        networkErrorDialog.setTitleText(getString(R.string.wr_can_not_connect_internet_title));
        networkErrorDialog.setYesButton(getString(R.string.wr_browser_mode), new BrowserModeYesListener(this));
        networkErrorDialog.setNoButton(getString(R.string.wr_exit_collect), new ExitCollectNoListener(this));

        finishConfirmDialog = new SelfDialogs(this, true, "#03C874");
        finishConfirmDialog.setMessageText("");

        finishYesText = getString(R.string.wr_normal_dialog_finish_yes_bt);
        finishNoText = getString(R.string.wr_normal_dialog_finish_no_bt);
        finishConfirmDialog.setNotice(true, getString(R.string.wr_collect_finish_message));
        finishConfirmDialog.setYesButton(finishYesText, new FinishYesListener(this));
        finishConfirmDialog.setNoButton(finishNoText, new FinishNoListener(this));

        switchHolterRestingImage.setOnClickListener(new HolterRestingClickListener(this));


        restingModeText.setOnClickListener(new RestingModeClickListener(this));

        holterModeText.setOnClickListener(new VersionClickListener(this));
        tutelageModeText.setOnClickListener(new PanelCloseClickListener(this));
        monitorModeText.setOnClickListener(new ObserverModeClickListener11(this));
        unsupportedHolterDialog = new SelfDialogs(this, false, "#03C874");
        unsupportedHolterDialog.setMessageText("设备不支持采集动态心电");
        unsupportedHolterDialog.setNotice(true, "");
        unsupportedHolterDialog.setYesButton("", new UnsupportedHolterYesListener(this));

        holterStartDialog = new SelfDialogs(this, false, "#03C874");
        holterStartDialog.setMessageText("采集动态心电");
        holterStartDialog.setNotice(false, null);
        holterStartDialog.setYesButton("", new HolterStartYesListener(this));

        int holterCommon = getResources().getIdentifier("wr_common_dialog", "style", getPackageName());
        holterNoticeDialog = new Dialog(this, holterCommon);
        holterNoticeDialog.setContentView(getResources().getIdentifier("wr_holter_notice", "layout", getPackageName()));
        TextView holterMessageTitle = (TextView) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_message_title", "id", getPackageName()));

        TextView holterNoticeText = (TextView) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_notice_center_content", "id", getPackageName()));

        Button holterConfirmButton = (Button) holterNoticeDialog.findViewById(getResources().getIdentifier("wr_btn_confirm", "id", getPackageName()));

        holterMessageTitle.setText("动态心电记录仪使用注意事项");
        holterNoticeText.setText(getResources().getString(R.string.wr_holter_notice_detail));
        holterConfirmButton.setText("");
        holterConfirmButton.setOnClickListener(new HolterNoticeConfirmListener(this));
        /**
         * 电池电量不足dialog
         */
        int holterCommitDialog = R.style.Wr_MyDialog;
        lowBatteryDialog = new TitleContentYesNoDialog(this);
        lowBatteryDialog.setCommitColor("#03C874");
        lowBatteryDialog.setTitleText("电池电量不足");
        lowBatteryDialog.setContent("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
        lowBatteryDialog.setYesButton("", new LowBatteryYesListener(this));
        lowBatteryDialog.setNoButton("", new LowBatteryNoListener(this));
        int holterTheme = R.style.Wr_MyDialog;
        holterUserInfoDialog = new HolterUserInfoDialog(this, holterTheme);
        holterUserInfoDialog.setOnLeftClickListener(new HolterUserInfoLeftListener(this));
        holterUserInfoDialog.setOnSubmitListener(new HolterUserInfoSubmitListener(this));
        lowPowerDialog = new SelfDialogs(this, true, "#03C874");
        lowPowerDialog.setMessageText("电池电量不足");
        lowPowerDialog.setNotice(true, getResources().getString(R.string.wr_power_not_enough));
        lowPowerDialog.setYesButton("", new LowPowerYesListener(this));
        lowPowerDialog.setNoButton("", new LowPowerNoListener(this));
        // Starts with the notify panel showing and with the mode switch and collect icon disabled.
        showBottomNotify("");
        switchHolterRestingImage.setEnabled(false);
        digestPictureText.setEnabled(false);

        countdownFinishDialog = new SelfDialogs(this, false, "#03C874");
        countdownFinishDialog.setNotice(false, null);
        countdownFinishDialog.setMessageText("");
        countdownFinishDialog.setYesButton("", new CountdownFinishYesListener(EcgCollectingActivity.this));
        // Listening to ACTION_STATE_CHANGED alone gives CollectResultHolder the on and off
        // changes; registering last means the dialog it shows already exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }


    /**
     * Shows only the bottom notify panel with the given text and hides every other panel, factory
     * mode included.
     */
    private void showBottomNotify(String msg) {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        bottomNotifyLayout.setVisibility(View.VISIBLE);
        collectDataLayout.setVisibility(View.GONE);
        ecgCollectingLayout.setVisibility(View.GONE);
        holterLayout.setVisibility(View.GONE);
        catchExceptionLayout.setVisibility(View.GONE);
        bottomNotifyText.setText(msg);
        factoryModeLayout.setVisibility(View.GONE);
    }


    /**
     * Network comes first: without it the activity finishes at once. With it, holding both
     * location permissions starts collection now, and otherwise they are requested under code
     * 1005, which onRequestPermissionsResult handles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i("", "-------get package name:" + getPackageName());
        setContentView(getResources().getIdentifier("digest_activity_main", "layout", getPackageName()));
        if (AndroidUtils.judgeNetWorkStatus(this)) {
            int permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionStatus == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startCollecting();

            } else {
                ActivityCompat.requestPermissions(EcgCollectingActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 1005);

            }

        } else {
            Toast.makeText(this, "当前网络发生异常!", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    /**
     * Views and dialogs must exist before the bond label is set and before prepareMonitor or the
     * receiver uses them; if Bluetooth is off, the enable request continues in onActivityResult.
     */
    private void startCollecting() {
        initViews();
        loadIntentExtras();
        if (deviceMacList != null && deviceMacList.size() > 0) {
            deviceBondStatusText.setVisibility(View.VISIBLE);
            deviceBondStatusText.setText("绑定状态：已绑定");

        } else {
            deviceBondStatusText.setVisibility(View.INVISIBLE);
        }
        boolean bluetoothEnabled = isBluetoothEnabled();
        if (bluetoothEnabled) {
            prepareMonitor();
            handleObserverResult(new ServerResponseLogger(this));
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, bluetoothRequestCode);
        }
    }

    /**
     * Continues startCollecting after the Bluetooth enable prompt: OK runs the same prepare and
     * observer steps, cancel shows a toast and finishes, and other results leave the screen as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == bluetoothRequestCode) {
            Log.i("", "click result code:" + resultCode);
            if (resultCode == RESULT_OK) {
                Log.i("", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                prepareMonitor();
                handleObserverResult(new ServerResponseLogger(this));
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("", "click cancel bt");
                Toast.makeText(EcgCollectingActivity.this, "权限被拒绝，请您在设置中手动打开", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * A missing or empty ecg_mode becomes "0", and a missing holter bean becomes a default with
     * sex "1"; userInfo stays null when absent, which checkUserInfoAndStartSearch rejects with
     * code 11201.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        deviceMacList = intent.getStringArrayListExtra("device_mac_list");
        userInfo = (EcgUserInfo) intent.getSerializableExtra("ecg_user_info");
        holterUserInfo = (HolterUserInfo) intent.getSerializableExtra("ecg_holter_user_info");
        ecgMode = intent.getStringExtra("ecg_mode");
        if (TextUtils.isEmpty(ecgMode)) {
            ecgMode = "0";
        }
        Log.v("tag--ecgmode", ecgMode);
        if (holterUserInfo == null) {
            holterUserInfo = new HolterUserInfo();
            holterUserInfo.setUserName("");
            holterUserInfo.setSex("1");
            holterUserInfo.setBirthday("");
        }
    }

    /**
     * This overload does no setup of its own; all setup lives in onCreate(Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }


    @Override
    public void onBackPressed() {
        Log.i("", "-----back pressed");
        // 以下状态屏蔽返回键
        if (collectState == 1 || collectState == 4 || collectState == 6 || collectState == 8) {
            return;
        }
        // super finishes first, then the monitor is torn down and nulled so that onDestroy does
        // not end it a second time.
        super.onBackPressed();
        if (interactMonitor != null) {
            Log.i("", "---1111--back pressed");
            interactMonitor.destroyAction();
            interactMonitor.endTulageMode();
            interactMonitor = null;
        }
        // Message 123 reaches FinishHandler 300 ms later.
        delayHandler.sendEmptyMessageDelayed(123, 300);
    }

    /**
     * The error code goes into the first extra and the message into err_msg; the loading dialog is
     * cancelled before finishing so it does not outlive the activity.
     */
    final void finishWithResult(Intent intent, String resultCode, String resultMsg) {
        intent.putExtra("", resultCode);
        intent.putExtra("err_msg", resultMsg);
        setResult(ACTIVITY_RESULT_CODE_NORMAL, intent);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        finish();
    }

    /**
     * Creates the monitor only once and reuses it, but reapplies the target MAC list on every
     * call, so a Bluetooth off and on cycle keeps the same targets.
     */
    final void prepareMonitor() {
        if (interactMonitor == null) {
            interactMonitor = new EcgCollectListener(this, this,
                    getResources().getIdentifier("digestMainView", "id", getPackageName()), ECGGlobalSettings.getCollectMode(), getResources().getIdentifier("wr_rootView", "id", getPackageName()), "", macList);
        }
        interactMonitor.setTargetDeviceMacs(deviceMacList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * resultCode 1 gives state 0, the collect panel and the scan icon; 0 sets observer mode "1",
     * state 5 and the factory panel; any other value changes nothing.
     */
    public final void refreshConnectedView() {
        Log.v("ConnectedSucRefreshView", "mCollectPicFlag--->" + collectState + "---resultCode" + resultCode);
        if (1 == resultCode) {
            collectState = 0;
            showCollectDataState();
            Drawable connectImg = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
            bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(connectImg, null, null, null);
            Log.i("", "start normal");
        } else if (resultCode == 0) {
            ECGGlobalSettings.setObserverMode("1");
            collectState = 5;
            showFactoryState();
        }
    }

    /**
     * Fewer than two results, as with a cancelled request that returns empty arrays, finish at
     * once. A denial with no rationale to show, as after "don't ask again", offers a dialog; a
     * plain denial just finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            if (grantResults.length < 2 || permissions.length < 2) {
                finish();
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                boolean next = shouldShowRequestPermissionRationale(permissions[0]);
                if (!next) {
                    new AlertDialog.Builder(this).setTitle("存储权限不可用")
                            .setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置")
                            .setPositiveButton("", new ReloadOnClickListener(this))
                            .setNegativeButton("", new FinishOnClickListener(this))
                            .setCancelable(false).show();
                } else {
                    finish();
                }
            } else {
                Toast.makeText(this, "开启权限成功", Toast.LENGTH_SHORT).show();
                startCollecting();
            }
        }
    }

    /**
     * Builds a new dialog on every call and replaces any earlier one in uploadConfirmDialog; the
     * yes listener holds the record to upload.
     */
    public final void showUploadConfirmDialog(String message, ECGData data) {
        uploadConfirmDialog = new SelfDialogs(this, true, "#03C874");
        uploadConfirmDialog.setMessageText("");
        uploadConfirmDialog.setNotice(true, message);
        uploadConfirmDialog.initDialog();
        uploadConfirmDialog.setYesButton("", new ConfirmUploadYesListener(this, data));
        uploadConfirmDialog.setNoButton("", new CancelNoListener(this));
        uploadConfirmDialog.show();
    }


    /**
     * Factory panel in its waiting form: the notice shows, and the countdown and pre-collect text
     * are hidden.
     */
    final void showFactoryState() {

        collectDataLayout.setVisibility(View.GONE);
        ecgCollectingLayout.setVisibility(View.GONE);
        holterLayout.setVisibility(View.GONE);
        catchExceptionLayout.setVisibility(View.GONE);
        bottomNotifyLayout.setVisibility(View.GONE);
        factoryModeLayout.setVisibility(View.VISIBLE);
        factoryTimerPreCollectText.setVisibility(View.GONE);
        countTimerText.setText("");
        countTimerText.setVisibility(View.GONE);
        factoryModeNoticeText.setVisibility(View.VISIBLE);
        factoryModeNoticeText.setText("");
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
    }

    /**
     * Counts records of type "0". With none, an empty list included, only the empty notice shows;
     * otherwise the count appears as "( n )", so 3 normal records show "( 3 )" with the part
     * inside the brackets highlighted and enlarged.
     */
    final void showCollectDataState() {
        digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_star);
        collectDataLayout.setVisibility(View.VISIBLE);
        ecgCollectingLayout.setVisibility(View.GONE);
        holterLayout.setVisibility(View.GONE);
        catchExceptionLayout.setVisibility(View.GONE);
        bottomNotifyLayout.setVisibility(View.GONE);
        factoryModeLayout.setVisibility(View.GONE);
        if (ecgDataList.size() == 0) {
            collectDataNoticeText.setVisibility(View.VISIBLE);
            collectDataNoticeLayout.setVisibility(View.GONE);
            collectActionButton.setVisibility(View.GONE);
        } else {
            int normalCount = 0;
            for (int i = 0; i < ecgDataList.size(); i++) {
                if (ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("0")) {
                    normalCount++;
                }
            }
            if (normalCount == 0) {
                collectDataNoticeText.setVisibility(View.VISIBLE);
                collectDataNoticeLayout.setVisibility(View.GONE);
                collectActionButton.setVisibility(View.GONE);
            } else {
                collectDataNoticeText.setVisibility(View.GONE);
                collectDataNoticeLayout.setVisibility(View.VISIBLE);
                collectActionButton.setVisibility(View.VISIBLE);
                SpannableString sbui1 = new SpannableString("( " + normalCount + " )");
                ForegroundColorSpan bf = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                sbui1.setSpan(bf, 1, sbui1.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sbui1.setSpan(new RelativeSizeSpan(1.25f), 1, sbui1.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                collectBinFileCountText.setText(sbui1);
            }
        }
    }

    /**
     * Sets both the per-activity flag and the static flag, and always returns true.
     */
    static boolean markCollectStarted(EcgCollectingActivity activity) {
        activity.isCollectStarted = true;
        isCollecting = true;
        return true;
    }

    /**
     * Gives the callbacks in this package access to the private frame encoder.
     */
    static String getPersonInfoHex(PersonInfoFor24Hours infoFor24Hours) {
        return encodePersonInfo(infoFor24Hours);
    }

    /**
     * Gives the callbacks in this package access to the private observer-mode request.
     */
    static void requestObserverMode(EcgCollectingActivity activity, ServerResponseResult result) {
        activity.handleObserverResult(result);
    }

    /**
     * 校验用户信息，不合法时带错误码结束页面，否则开始搜索设备
     */
    static void checkUserInfoAndStartSearch(EcgCollectingActivity activity) {
        // Observer mode "1" skips every check and goes straight to the search.
        if (!"1".equals(ECGGlobalSettings.getObserverMode())) {
            Intent intent = new Intent();
            EcgUserInfo userInfo = activity.userInfo;
            // The checks run in a fixed order and stop at the first failure, so each result
            // carries one code: name 11201, sex 11202, birthday 11203, phone 11204, user id 11209,
            // pacemaker 11205, ID card 11210, physical sign 11206.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getName())
                    || !InfoCheckUtils.isValidName(activity.userInfo.getName())) {
                activity.finishWithResult(intent, "11201", "");
                return;
            }
            if (TextUtils.isEmpty(activity.userInfo.getSex())
                    || !InfoCheckUtils.isValidSex(activity.userInfo.getSex())) {
                activity.finishWithResult(intent, "11202", "");
                return;
            }
            if (TextUtils.isEmpty(activity.userInfo.getBirthday())
                    || !InfoCheckUtils.isValidBirthday(activity.userInfo.getBirthday())) {
                activity.finishWithResult(intent, "11203", "");
                return;
            }
            if (TextUtils.isEmpty(activity.userInfo.getPhoneNumber())
                    || !InfoCheckUtils.isValidPhoneNumber(activity.userInfo.getPhoneNumber())) {
                activity.finishWithResult(intent, "11204", "");
                return;
            }
            if (TextUtils.isEmpty(activity.userInfo.getUserId())
                    || !InfoCheckUtils.isValidUserId(activity.userInfo.getUserId())) {
                activity.finishWithResult(intent, "11209", "");
                return;
            }
            // The pacemaker flag and ID card are optional: empty text passes, and non-empty text
            // must validate.
            if (!TextUtils.isEmpty(String.valueOf(activity.userInfo.getPacemakerInd()))
                    && !InfoCheckUtils.isValidPacemakerInd(String.valueOf(activity.userInfo.getPacemakerInd()))) {
                activity.finishWithResult(intent, "11205", "");
                return;
            }
            if (!TextUtils.isEmpty(activity.userInfo.getIdCard())
                    && !InfoCheckUtils.isValidIdCard(String.valueOf(activity.userInfo.getIdCard()))) {
                activity.finishWithResult(intent, "11210", "");
                return;
            }
            Log.v("phys_sign", "phys_sign----" + activity.userInfo.getPhysSign());
            // The physical sign is required only when ecgMode is "1".
            if (activity.ecgMode.equals("1") && TextUtils.isEmpty(activity.userInfo.getPhysSign())) {
                activity.finishWithResult(intent, "11206", "");
                return;
            }
        }
        // Runs only after every check passes or in observer mode, and needs interactMonitor
        // already created by prepareMonitor.
        activity.interactMonitor.startSearch();
    }

    /**
     * Acts only when remainingTime is zero or less, and closes the loading dialog first so the two
     * dialogs do not overlap.
     */
    static void showCountdownFinishDialog(EcgCollectingActivity activity) {
        if (activity.remainingTime <= 0) {
            Dialog dialog = activity.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                activity.loadingDialog.cancel();
            }
            activity.countdownFinishDialog.show();
        }
    }

    /**
     * 结束采集：交出已采集的数据，有用户信息和数据时进入上传页面
     */
    static void finishCollectAndUpload(EcgCollectingActivity activity) {
        // The monitor is destroyed and nulled first, so onDestroy does not destroy it again.
        InteractMonitorData monitor = activity.interactMonitor;
        if (monitor != null) {
            monitor.destroyAction();
            activity.interactMonitor = null;
        }
        // A copy is handed out because ecgDataList is cleared right after.
        ArrayList<ECGData> list = new ArrayList<>();
        for (int i = 0; i < activity.ecgDataList.size(); i++) {
            list.add(activity.ecgDataList.get(i));
        }
        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", list);
        // After the clear the source list is empty, so the log prints source size 0.
        activity.ecgDataList.clear();
        Log.i("", "result array size:" + list.size() + ", source size:" + activity.ecgDataList.size());
        SpannableString sbui1 = new SpannableString("(0)");
        // Resets the visible counter to "(0)" with the same highlight as in initViews.
        sbui1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.collectBinFileCountText.setText(sbui1);
        // With no user info, or with no records below, the result code is 126 and the activity
        // finishes after 200 ms.
        if (activity.userInfo == null) {
            activity.setResult(126, activity.resultIntent);
            activity.delayHandler.postDelayed(new ActivityFinishRunnable(activity), 200L);
            return;
        }
        if (list.size() == 0) {
            activity.setResult(126, activity.resultIntent);
            activity.delayHandler.postDelayed(new ActivityFinishRunnable(activity), 200L);
            return;
        }
        // Otherwise the upload screen gets the user info and the copied list, and this activity
        // closes after 100 ms.
        Intent uploadIntent = new Intent(activity, EcgUploadActivity.class);
        uploadIntent.putExtra("ecg_user_info", activity.userInfo);
        uploadIntent.putParcelableArrayListExtra("ecg_finish_data_list", list);
        // max_upload_num is passed as the text "Infinity", not as a number.
        uploadIntent.putExtra("max_upload_num", "Infinity");
        activity.startActivity(uploadIntent);
        activity.delayHandler.postDelayed(new ActivityCloseRunnable(activity), 100L);
    }

    /**
     * Collecting panel with the unstarred icon; the holter and resting switch is hidden while
     * collecting.
     */
    static void showCollectingState(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_unstar);
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.VISIBLE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.catchExceptionLayout.setVisibility(View.GONE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.GONE);
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as showCollectDataState but counts records of type "1", so two exception
     * records among five show "( 2 )".
     */
    static void showCatchExceptionState(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.catchExceptionLayout.setVisibility(View.VISIBLE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.GONE);
        if (activity.ecgDataList.size() == 0) {
            activity.exceptionNoticeText.setVisibility(View.VISIBLE);
            activity.exceptionLayout.setVisibility(View.GONE);
            activity.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        int exceptionCount = 0;
        for (int i = 0; i < activity.ecgDataList.size(); i++) {
            if (activity.ecgDataList.get(i).getEcgFileType().equalsIgnoreCase("1")) {
                exceptionCount++;
            }
        }
        if (exceptionCount == 0) {
            activity.exceptionNoticeText.setVisibility(View.VISIBLE);
            activity.exceptionLayout.setVisibility(View.GONE);
            activity.exceptionActionButton.setVisibility(View.GONE);
            return;
        }
        activity.exceptionNoticeText.setVisibility(View.GONE);
        activity.exceptionLayout.setVisibility(View.VISIBLE);
        activity.exceptionActionButton.setVisibility(View.VISIBLE);
        SpannableString sbui1 = new SpannableString("( " + exceptionCount + " )");
        sbui1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, sbui1.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sbui1.setSpan(new RelativeSizeSpan(1.25f), 1, sbui1.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.exceptionBinFileCountText.setText(sbui1);
    }

    /**
     * Factory panel in countdown form: the given timer text and the pre-collect label show, while
     * the notice and the mode switch are hidden.
     */
    static void showFactoryCountdownState(EcgCollectingActivity activity, String timerText) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.catchExceptionLayout.setVisibility(View.GONE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.VISIBLE);
        activity.countTimerText.setText(timerText);
        activity.countTimerText.setVisibility(View.VISIBLE);
        activity.factoryTimerPreCollectText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setVisibility(View.GONE);
        activity.factoryModeNoticeText.setText("");
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Factory panel in its waiting layout, but with the abnormal icon.
     */
    static void showFactoryErrorState(EcgCollectingActivity activity) {
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.catchExceptionLayout.setVisibility(View.GONE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setText("");
        activity.factoryTimerPreCollectText.setVisibility(View.GONE);
        activity.countTimerText.setText("");
        activity.countTimerText.setVisibility(View.GONE);
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_abnormal);
    }

    /**
     * Shows only the holter panel; unlike the collecting state it leaves the mode switch as it
     * was.
     */
    static void showHolterState(EcgCollectingActivity activity) {
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.VISIBLE);
        activity.catchExceptionLayout.setVisibility(View.GONE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.GONE);
    }

    /**
     * Factory panel in its waiting layout, but with the holter icon.
     */
    static void showHolterFactoryState(EcgCollectingActivity activity) {
        activity.collectDataLayout.setVisibility(View.GONE);
        activity.ecgCollectingLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.catchExceptionLayout.setVisibility(View.GONE);
        activity.bottomNotifyLayout.setVisibility(View.GONE);
        activity.factoryModeLayout.setVisibility(View.VISIBLE);
        activity.factoryTimerPreCollectText.setVisibility(View.GONE);
        activity.countTimerText.setText("");
        activity.countTimerText.setVisibility(View.GONE);
        activity.factoryModeNoticeText.setVisibility(View.VISIBLE);
        activity.factoryModeNoticeText.setText("");
        activity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
    }

    /**
     * Posts the user-info refresh to the UI thread, so callers on any thread can use it.
     */
    static void refreshOnUiThread(EcgCollectingActivity activity) {
        activity.runOnUiThread(new UserInfoTextUpdater(activity));
    }

    /**
     * The location may be null and is logged only when present; the upload callback is built with
     * the same record.
     */
    static void uploadEcgData(EcgCollectingActivity activity, ECGData data) {
        Location lngAndLat = LoactionUtils.getInstance(activity).getLngAndLat();
        if (lngAndLat != null) {
            Log.v("location:--->", lngAndLat.getLongitude() + "---" + lngAndLat.getLatitude());
        }
        new UploadEcgTools().uploadEcg(lngAndLat, data, activity.userInfo, new UploadResultCallback(activity, data));
    }

    /**
     * 按每秒32个计数换算成 时:分:秒
     */
    static String formatMonitorTime(long count) {
        // For example, count 118400 gives 3700 s, that is 61 min 40 s or 1 h 1 min 40 s, printed
        // "01:01:40"; hours of 100 or more print without padding.
        long totalSeconds = count / 32L;
        long totalMinutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        return (hours < 10L ? "0".concat(String.valueOf(hours)) : String.valueOf(hours)) + ":"
                + (minutes < 10L ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes)) + ":"
                + (seconds < 10L ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds));
    }

    /**
     * Does nothing while an animation built earlier is still running; otherwise it rebuilds both
     * holders and starts an endless 800 ms scale from 1.0 to 1.3, each cycle starting again at
     * 1.0.
     */
    static void startHeartAnimation(EcgCollectingActivity activity) {
        if (activity.scaleXHolder != null && activity.scaleYHolder != null) {
            ObjectAnimator animator = activity.heartAnimator;
            if (animator != null && animator.isRunning()) {
                return;
            }
        }
        activity.scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.1F, 1.2F, 1.3F);
        PropertyValuesHolder holder = activity.scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.1F, 1.2F, 1.3F);
        activity.heartAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.heartRateImage, activity.scaleXHolder, holder);
        activity.heartAnimator.setRepeatCount(-1);
        activity.heartAnimator.setDuration(800L);
        activity.heartAnimator.start();
    }

    /**
     * Throws when the birthday is after now, and subtracts one until this year's birthday is
     * reached: for a birthday on day 15 of month 6, day 14 of that month 24 years later gives 23
     * and day 15 gives 24.
     */
    static int calculateAge(Date birthday) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.getTime().before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(birthday);
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayBirth = calendar.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        return monthNow <= monthBirth && (monthNow != monthBirth || dayNow < dayBirth) ? age - 1 : age;
    }

    /**
     * Opens this app's system details page under request code 123 and then finishes at once, so
     * this instance never receives the result.
     */
    static void openAppSettings(EcgCollectingActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
        activity.finish();
    }

    /**
     * setPackage limits the broadcast to this app, and it carries one upload result under
     * ecg_upload_one_finish_notice.
     */
    static void sendUploadResultBroadcast(EcgCollectingActivity activity, String retCode, String errMsg) {
        Intent intent = new Intent("com.dallatec.collect_upload.result").setPackage(activity.getPackageName());
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(retCode);
        response.setErr_msg(errMsg);
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }
}
