/*
 * Shows the connected device's identity and a grid of request buttons, sends each request through
 * the shared BLE device manager, and turns the manager's asynchronous replies into dialogs, toasts
 * and a battery gauge. onCreate takes the manager from Config, then initView fills the labels,
 * builds one button per DeviceConstant.Requests value and registers this activity for the names in
 * DEVICE_MESSAGES and for Bluetooth errors; onDestroy unregisters both. Replies reach
 * onDeviceMessageArrived, which moves to the UI thread and dispatches on the message name.
 * mDeviceStatus and mDisconnectInitiated carry state between a request and its later reply, or the
 * Bluetooth error that follows a reset.
 */
package com.alpha.cnogamodule.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alpha.cnogamodule.Config;
import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.common.BaseActivity;
import com.alpha.cnogamodule.common.BatteryView;
import com.alpha.cnogamodule.constants.DeviceConstant;
import com.alpha.cnogamodule.measurement.MeasurementActivity;
import com.alpha.cnogamodule.utils.CommonDeviceNotifications;
import com.alpha.cnogamodule.utils.CommonMsgUtil;
import com.alpha.cnogamodule.utils.TextUtil;
import com.velnovel.singular.mobile.dci.common.utils.DeviceUtil;
import com.velnovel.singular.mobile.dci.device.DeviceInfo;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.device.IOnDeviceMessagesListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for device messages, Bluetooth errors and the two fixed buttons, so the
 * manager registrations made in initView are paired with unregistrations in onDestroy.
 */
public class DeviceHomePageActivity extends BaseActivity implements IOnDeviceMessagesListener, AppDeviceManager.BluetoothErrorListener, View.OnClickListener {
    private static final String TAG = DeviceHomePageActivity.class.getSimpleName();
    /**
     * Static field, reassigned from Config.mBleAppDeviceManager on every onCreate; every method
     * here dereferences it without a null check, so Config must hold a manager before this
     * activity starts.
     */
    public static BleAppDeviceManager mAppDeviceManager;

    /**
     * Holds every name handled in onDeviceMessageArrived, 18 in all. The same array is passed to
     * the register call in initView and the unregister call in onDestroy, so both calls cover the
     * same set.
     */
    private static final String DEVICE_MESSAGES[] = {
            "batteryStatusResponse", "batteryStatusNotification",
            "setTimeAndDateResponse", "getTimeAndDateResponse",
            "getChamberTemperatureLevelResponse", "getTissueTemperatureLevelResponse", "getDeviceTemperatureResponse",
            "tissueTemperatureLevelNotification", "chamberTemperatureNotification",
            "startSelfTestResponse", "startSelfTestNotification", "selfTesResultsNotification", "selfTestIsRequiredNotification",
            "restoreFactoryDefaultsResponse", "resetResponse",
            "deviceTemperatureNotification", "systemErrorNotification", "medLibErrorNotification"
    };

    /**
     * The battery dialog and its two views are built lazily on the first GET_DEVICE_STATUS click
     * and then reused, so mBattery and mBatteryPercentage stay null until then;
     * SetBatteryStatusView checks for that.
     */
    private Dialog mBatteryDialog;
    private BatteryView mBattery;
    private TextView mBatteryPercentage;
    /**
     * Last battery status received with a success code. It is kept across dialog openings, so a
     * reopened dialog first shows this older value until the new reply arrives.
     */
    private DeviceStatus mDeviceStatus;

    /**
     * Set to true only when a reset or factory restore is accepted with status 2;
     * showBluetoothError then treats the next Bluetooth error as expected and closes quietly
     * instead of warning. Nothing here clears it once set.
     */
    private Boolean mDisconnectInitiated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_info_layout);
        // Must be assigned before initView, which dereferences the manager on its first line.
        mAppDeviceManager = Config.mBleAppDeviceManager;
        initView();
    }

    protected void initView() {

        // The labels are filled once from the manager here and are not refreshed later in this
        // activity.
        DeviceInfo deviceInfo = mAppDeviceManager.getDeviceInfo();
        String address = mAppDeviceManager.getConnectedDeviceAddress();
        TextView deviceName = (TextView)findViewById(R.id.device_name);
        deviceName.setText(deviceInfo.getFirmwareDisplayName());

        TextView pairingCode = (TextView)findViewById(R.id.pairing_code);
        // The pairing code is looked up by the connected device address read just above.
        pairingCode.setText(mAppDeviceManager.getPairingCode(address));

        TextView deviceAddress = (TextView)findViewById(R.id.device_address);
        deviceAddress.setText(address);
        TextView firmwareVersion = (TextView)findViewById(R.id.firmware_version);
        
        firmwareVersion.setText(deviceInfo.getFirmwarelVersion());
        
        TextView serialNumber = (TextView)findViewById(R.id.serial_number);
        serialNumber.setText(deviceInfo.getSerialNumber());

        findViewById(R.id.disconnect).setOnClickListener(this);
        findViewById(R.id.measure_btn).setOnClickListener(this);

        // One FunctionButton per Requests enum value, in enum order; each button's tag holds its
        // enum value, and its click handler switches on the loop variable captured by the
        // anonymous class.
        final ArrayList<FunctionButton> allButtons = new ArrayList<FunctionButton>();
        for (DeviceConstant.Requests function : DeviceConstant.Requests.values()) {
            FunctionButton button = new FunctionButton(this);
            button.setText(getString(function.getResourceId()));
            button.setTag(function);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Capabilities and device info are answered at once from the manager; reset,
                    // restore, self-test, time setting and status open a dialog first; the plain
                    // get requests only send the command, and their result comes back later
                    // through onDeviceMessageArrived.
                    switch (function) {
                        case SHOW_CAPABILITIES: {
                            byte[] capabilities = mAppDeviceManager.getCapabilities();
                            if (capabilities != null) {
                                String str = "";
                                // Each byte is a flag aligned by index with
                                // DeviceConstant.PARAM_NAME, which needs at least as many entries
                                // as the array; only entries equal to 1 are listed. For {1,0,1}
                                // the text holds names 0 and 2, one per line. A null array shows
                                // no dialog; an all-zero array shows one with an empty body.
                                for (int i=0;i<capabilities.length;i++) {
                                    if (capabilities[i] == 1) {
                                        str += getString(DeviceConstant.PARAM_NAME[i]) + "\n";
                                    }
                                }
                                DeviceRequests.showAlertDialog(DeviceHomePageActivity.this, getString(R.string.device_show_capabilities), str);
                            }
                            break;
                        }
                        case RESTORE_DEFAULTS: {
                            // The command is sent only from the positive button; its outcome
                            // arrives later as restoreFactoryDefaultsResponse.
                            showDialog(getString(R.string.device_restore_factory_defaults), getString(R.string.device_restore_sure), getString(R.string.device_restore_factory_defaults), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    mAppDeviceManager.restoreFactoryDefaults();
                                }
                            }, getString(R.string.dialog_cancel));
                            break;
                        }
                        case RESET: {
                            // Same confirm pattern as restore; the outcome arrives as
                            // resetResponse.
                            showDialog(getString(R.string.device_reset), getString(R.string.device_reset_sure), getString(R.string.device_reset), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    mAppDeviceManager.reset();
                                }
                            }, getString(R.string.dialog_cancel));
                            break;
                        }
                        case START_SELF_TEST: {
                            showStartSelfTestDialog();
                            break;
                        }
                        case GET_DEVICE_STATUS: {
                            // Sends the status request and opens the battery dialog; the new value
                            // is drawn when a battery reply arrives.
                            setBatteryStatusDialog();
                            break;
                        }
                        case SET_TIME_AND_DATE: {
                            showSetTimeAndDateDialog();
                            break;
                        }
                        case GET_DEVICE_INFO: {
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this, getString(R.string.device_info), mAppDeviceManager.getDeviceInfo().toString());
                            break;
                        }
                        case GET_CHAMBER_TEMPERATURE: {
                            // Only sends the request; the reading is shown when the matching
                            // temperature response reaches onDeviceMessageArrived.
                            mAppDeviceManager.getChamberTemperature();
                            break;
                        }
                        case GET_TISSUE_TEMPERATURE: {
                            mAppDeviceManager.getTissueTemperature();
                            break;
                        }
                        case GET_DEVICE_TEMPERATURE: {
                            mAppDeviceManager.getDeviceTemperature();
                            break;
                        }
                        case GET_TIME_AND_DATE: {
                            // The reply is shown by the getTimeAndDateResponse case in
                            // onDeviceMessageArrived.
                            mAppDeviceManager.getTimeAndDate();
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
            allButtons.add(button);
        }
        // The adapter is built after DeviceRequests.getButtons has been given this same list
        // object.
        DeviceRequests.getButtons(allButtons,this);
        ButtonsAdapter deviceRequestsAdapter = new ButtonsAdapter(this, allButtons);
        GridView allRequestsGridView = (GridView) findViewById(R.id.gridview);
        allRequestsGridView.setAdapter(deviceRequestsAdapter);
        // Registration happens last, after every view the message handlers may touch has been
        // found and filled.
        DeviceRequests.getInstance().registerToMessages(this);

        mAppDeviceManager.registerToDeviceMessages(this,DEVICE_MESSAGES);
        mAppDeviceManager.regBluetoothErrorListener(this);
    }

    /**
     * Back disconnects the device before closing, the same as the disconnect button, rather than
     * only leaving the screen.
     */
    @Override
    public void onBackPressed() {
        mAppDeviceManager.disConnect();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both manager registrations made at the end of initView, using the same
        // DEVICE_MESSAGES array.
        mAppDeviceManager.unRegBluetoothErrorListener();
        mAppDeviceManager.unRegisterToDeviceMessages(this,DEVICE_MESSAGES);
    }

    /**
     * The work is posted with runOnUiThread since it builds dialogs. After an accepted reset or
     * restore the loading dialog is closed and the activity finishes at once; otherwise a warning
     * is shown and the activity finishes when it is dismissed. errorCode does not affect either
     * path.
     */
    @Override
    public void showBluetoothError(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDisconnectInitiated) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceHomePageActivity.this);
                    builder.setTitle(R.string.dialog_title_warning);
                    builder.setMessage(R.string.error_bluetooth);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    dismissLoadingDialog();
                    finish();
                }
            }
        });
    }

    /**
     * Date and time dialog whose pickers start at the current moment; one shared calendar follows
     * every change from both pickers and is read only when Set is pressed. Cancel dismisses
     * without sending anything.
     */
    private void showSetTimeAndDateDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.time_and_date_picker_layout);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        Button set =(Button) dialog.findViewById(R.id.set);
        Button cancel =(Button) dialog.findViewById(R.id.cancel);

        final Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are replaced, leaving hour and minute as set.
                // DatePicker and Calendar both count months from zero, so the value passes through
                // unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
            }
        });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device expects local time expressed as seconds
                long timeInMillis = calendar.getTimeInMillis();
                // getOffset includes daylight saving for that instant. Example: in a zone at
                // UTC+2, picking 10:00 gives epoch millis for 08:00 UTC; adding 7,200,000 ms and
                // dividing by 1000 yields the seconds of 10:00 counted as if it were UTC.
                long timeZoneOffset = TimeZone.getDefault().getOffset(timeInMillis);
                long timeInSec = TimeUnit.MILLISECONDS.toSeconds(timeInMillis + timeZoneOffset);
                // The seconds are narrowed to int for the manager call; the device's answer
                // arrives as setTimeAndDateResponse.
                mAppDeviceManager.setTimeAndDate((int) timeInSec);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the battery dialog on first use, then on every call sends a status request, shows the
     * dialog and draws whatever status is already held. The show must come before
     * SetBatteryStatusView, which returns early unless the dialog is showing.
     */
    private void setBatteryStatusDialog() {
        if (mBatteryDialog == null) {
            mBatteryDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            mBatteryDialog.setContentView(R.layout.dialog_battrey);
            mBattery = (BatteryView) mBatteryDialog.findViewById(R.id.battery_view);
            mBatteryPercentage = (TextView) mBatteryDialog.findViewById(R.id.battery_percentage);
            TextView ok = (TextView) mBatteryDialog.findViewById(R.id.battery_status_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBatteryDialog.dismiss();
                }
            });
        }
        mAppDeviceManager.getDeviceStatus();
        mBatteryDialog.show();
        SetBatteryStatusView();
    }

    /**
     * Redraws the gauge from mDeviceStatus. It returns early until a status has arrived and the
     * dialog exists and is on screen, so both the click path and the reply path can call it in
     * either order.
     */
    public void SetBatteryStatusView()
    {
        if(mDeviceStatus == null ||mBattery==null || mBatteryDialog==null||!mBatteryDialog.isShowing())
            return;

        int level = mDeviceStatus.getChargeLevel();
        int chargerStatus = mDeviceStatus.getChargerStatus();
        // Pairs with the unknown() call made by onBatteryMessageArrived when a battery reply
        // fails.
        mBattery.known();

        mBatteryPercentage.setVisibility(View.GONE);
        // Any non-zero charger status is drawn as charging; only 0 is drawn as not charging.
        if(chargerStatus != 0)
        {
            mBattery.charge();
        }
        else
        {
            mBattery.unCharge();
        }

        int percent = 0;

        // VSM devices report only a coarse charge level, so map it to an approximate percentage
        if(DeviceUtil.isContain(mAppDeviceManager.getDeviceType()>>8,DeviceUtil.VSM_POSSIBLE_DEVICES))
        {
            mBatteryPercentage.setVisibility(View.GONE);
            // Level 1 maps to 30 and any other level to 80. The value is written back into
            // mDeviceStatus, overwriting its stored status of charge, and the percentage label
            // stays hidden.
            if(level == 1)
                mDeviceStatus.setStatusOfCharge(30);
            else
                mDeviceStatus.setStatusOfCharge(80);

            percent = mDeviceStatus.getStatusOfCharge();
        }
        else
        {
            // Other devices show the reported value both as text and on the gauge, so 57 becomes
            // the label 57%.
            percent = mDeviceStatus.getStatusOfCharge();
            mBatteryPercentage.setVisibility(View.VISIBLE);
            mBatteryPercentage.setText(percent+"%");
        }

        mBattery.setPercent(percent);
    }

    /**
     * Maps a self-test status code to UI on the UI thread. Any open alert and loading dialog are
     * closed first so only the latest state is visible. Status 3 reopens the wait spinner; 0, 1,
     * 2, 4, 5 and 6 each show the message named by its string resource; 1010 is the code
     * onDeviceMessageArrived passes when startSelfTestResponse fails and shows the time-out
     * message. Any other code leaves both dialogs closed.
     */
    private void showStartSelfTestMessage(final int testStatus)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissAlertDialog();
                dismissLoadingDialog();
                switch (testStatus) {
                    case 3: {
                        showLoadingDialog(getString(R.string.device_self_test_wait),false);
                        break;
                    }
                    case 0: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_insert,false);
                        break;
                    }
                    case 1: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_remove,false);
                        break;
                    }
                    case 2: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_connect_charger,false);
                        break;
                    }
                    case 4: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_already_running,false);
                        break;
                    }
                    case 6: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_later,false);
                        break;
                    }
                    case 5: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_skipped,false);
                        break;
                    }
                    case 1010: {
                        showAlertDialog(R.string.device_self_test,R.string.device_self_test_time_out,false);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * An error value of 1 counts as success: the new status is stored and drawn. Any other value
     * keeps the previous status and marks the gauge unknown, but only while the dialog is showing.
     * When called from onDeviceMessageArrived the code is already on the UI thread, so
     * runOnUiThread runs the block at once.
     */
    private void onBatteryMessageArrived(final DeviceStatus deviceStatus, final Integer error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error==1) {
                    mDeviceStatus = deviceStatus;
                    SetBatteryStatusView();
                } else {
                    if(mBatteryDialog != null && mBatteryDialog.isShowing()&&mBattery!=null)
                        mBattery.unknown();
                }
            }
        });
    }

    /**
     * Entry point for every registered message; its handling runs on the UI thread. An error of 1
     * means the request succeeded; other values are turned into text through
     * CommonMsgUtil.getBleRequestStatusMsg. Payload keys depend on the message, and each int cast
     * requires its key to be present in data.
     */
    @Override
    public void onDeviceMessageArrived(final String messageName, final Integer error, final HashMap<String, Object> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (messageName) {
                    case "batteryStatusResponse":
                    case "batteryStatusNotification": {
                        // Both battery message names carry the status under the deviceStatus key.
                        final DeviceStatus deviceStatus = (DeviceStatus) data.get("deviceStatus");
                        onBatteryMessageArrived(deviceStatus,error);
                        break;
                    }
                    case "selfTestIsRequiredNotification":
                        // Only a toast is shown; no self-test is started from here.
                        makeToastOnUiThread(DeviceHomePageActivity.this,getString(R.string.device_self_test_must_perform));
                        break;
                    // Only the failure path breaks here; on success control falls through to the
                    // notification case below, which reads testStatus from the same payload.
                    case "startSelfTestResponse":
                        if (error != 1) {
                            showStartSelfTestMessage(1010);
                            break;
                        }
                        // a successful response carries the test status like the notification
                    case "startSelfTestNotification": {
                        int testStatus = (int) data.get("testStatus");
                        showStartSelfTestMessage(testStatus);
                        break;
                    }
                    // Closes the wait spinner opened before the test; a testErrorResults of 0
                    // shows success and any non-zero value shows failure.
                    case "selfTesResultsNotification": {
                        int testErrorResults = (int) data.get("testErrorResults");
                        dismissLoadingDialog();
                        if (testErrorResults == 0) {
                            showAlertDialog(R.string.device_self_test,R.string.device_self_test_succes,false);
                        } else {
                            showAlertDialog(R.string.device_self_test,R.string.device_self_test_failed,false);
                        }
                        break;
                    }
                    // Unsolicited temperature and error notifications are passed with their raw
                    // payload to CommonDeviceNotifications.
                    case "tissueTemperatureLevelNotification": {
                        CommonDeviceNotifications.tissueNotificationArrived(DeviceHomePageActivity.this, data);
                        break;
                    }
                    case "chamberTemperatureNotification": {
                        CommonDeviceNotifications.chamberNotificationArrived(DeviceHomePageActivity.this, data);
                        break;
                    }
                    case "deviceTemperatureNotification": {
                        CommonDeviceNotifications.deviceTemperatureNotificationArrived(DeviceHomePageActivity.this, data);
                        break;
                    }
                    case "systemErrorNotification": {
                        CommonDeviceNotifications.systemErrorNotificationArrived(DeviceHomePageActivity.this, data);
                        break;
                    }
                    case "medLibErrorNotification": {
                        CommonDeviceNotifications.medLibErrorNotificationArrived(DeviceHomePageActivity.this, data);
                        break;
                    }
                    // The three temperature replies share one handler, with title and body picked
                    // by message name; on failure the raw message name is used as the dialog
                    // title.
                    case "getChamberTemperatureLevelResponse":
                    case "getTissueTemperatureLevelResponse":
                    case "getDeviceTemperatureResponse": {
                        if (error==1) {
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getTemperatureResponseTitle(messageName),getTemperatureResponseMsg(messageName,data));
                        } else {
                            String msg = "error : " + getString(CommonMsgUtil.getBleRequestStatusMsg(error));
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,messageName,msg);
                        }
                        break;
                    }
                    case "getTimeAndDateResponse":
                        if (error==1) {
                            // The timeAndDate value is cast to int and formatted by
                            // TextUtil.getTimeStampInDateFormat.
                            int timeStampInSec = (int) data.get("timeAndDate");
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getString(R.string.device_get_time_and_date), TextUtil.getTimeStampInDateFormat(timeStampInSec));
                        } else {
                            String msg = "error : " + getString(CommonMsgUtil.getBleRequestStatusMsg(error));
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getString(R.string.device_get_time_and_date),msg);
                        }
                        break;
                    case "setTimeAndDateResponse": {
                        // Two levels of status: error says whether the request succeeded, then the
                        // payload's errorCode is checked, where only 0 is reported as completed
                        // and any other value is shown as a number.
                        if (error==1) {
                            int errorCode = (int) data.get("errorCode");
                            if (errorCode==0) {
                                DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getString(R.string.device_set_time_and_date),"completed successfully ");
                            } else {
                                DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getString(R.string.device_set_time_and_date),"error code : "+errorCode);
                            }
                        } else {
                            String msg = "error : " + getString(CommonMsgUtil.getBleRequestStatusMsg(error));
                            DeviceRequests.showAlertDialog(DeviceHomePageActivity.this,getString(R.string.device_set_time_and_date),msg);
                        }
                        break;
                    }
                    // Only resetStatus 2 counts as accepted: mDisconnectInitiated is set so a
                    // later Bluetooth error takes showBluetoothError's quiet path, and a wait
                    // dialog stays up until then. Any other status, or a failed request, shows the
                    // error toast.
                    case "resetResponse":
                        if (error==1) {
                            Integer status = (Integer) data.get("resetStatus");
                            if (status == 2) {
                                mDisconnectInitiated = true;
                                showLoadingDialog(getString(R.string.device_reset_wait), false);
                            } else {
                                makeToastOnUiThread(DeviceHomePageActivity.this,getString(R.string.device_reset_error));
                            }
                        } else {
                            makeToastOnUiThread(DeviceHomePageActivity.this,getString(R.string.device_reset_error));
                        }
                        break;
                    // Same rule as resetResponse, keyed on restoreFactoryDefaultsStatus.
                    case "restoreFactoryDefaultsResponse": {
                        if (error == 1) {
                            Integer status = (Integer) data.get("restoreFactoryDefaultsStatus");
                            if (status == 2) {
                                mDisconnectInitiated = true;
                                showLoadingDialog(getString(R.string.device_restore_factory_defaults_wait), false);
                            } else {
                                makeToastOnUiThread(DeviceHomePageActivity.this,getString(R.string.device_restore_factory_defaults_error));
                            }
                        } else {
                            makeToastOnUiThread(DeviceHomePageActivity.this,getString(R.string.device_restore_factory_defaults_error));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Names are matched ignoring case; anything other than the chamber or tissue reply,
     * getDeviceTemperatureResponse included, gets the device temperature title.
     */
    private String getTemperatureResponseTitle(String messageType) {
        String title = "";
        if (messageType.equalsIgnoreCase("getChamberTemperatureLevelResponse")) {
            title = getString(R.string.device_get_chamber_temperature);
        } else if (messageType.equalsIgnoreCase("getTissueTemperatureLevelResponse")) {
            title = getString(R.string.device_get_tissue_temperature);
        } else {
            title = getString(R.string.device_get_device_temperature);
        }
        return title;
    }

    /**
     * Every temperature reply must carry temperatureLevelType, read before the switch. Chamber and
     * device replies also carry temperature, added on a second line such as temperature : 36°C;
     * tissue replies show only the level. An unknown name returns just the label prefix.
     */
    private String getTemperatureResponseMsg(String messageType,HashMap<String, Object> data) {

        String msg = "temperatureLevelType : ";
        int type = (int) data.get("temperatureLevelType");
        switch (messageType) {
            case "getChamberTemperatureLevelResponse":
            case "getDeviceTemperatureResponse": {
                int temperature = (int) data.get("temperature");
                // Device and chamber readings turn the same level number into text through
                // different CommonMsgUtil tables.
                if (messageType.equalsIgnoreCase("getDeviceTemperatureResponse")) {
                    msg = "temperatureLevelType : " + getString(CommonMsgUtil.getDeviceTemperatureMsg(type));
                } else {
                    msg = "temperatureLevelType : " + getString(CommonMsgUtil.getChamberTemperatureMsg(type));
                }
                msg += "\ntemperature : " + temperature + "\u00B0C";
                break;
            }
            case "getTissueTemperatureLevelResponse":
                msg = "temperatureLevelType : " + getString(CommonMsgUtil.getTissueTemperatureMsg(type));
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Handles only the two fixed buttons wired in initView; grid buttons have their own listeners.
     * Disconnect closes the link then finishes; measure opens MeasurementActivity and leaves this
     * activity and the connection in place beneath it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.disconnect) {
            mAppDeviceManager.disConnect();
            finish();
        } else if (id == R.id.measure_btn) {
            Intent startMeasureIT = new Intent();
            startMeasureIT.setClass(this, MeasurementActivity.class);
            startActivity(startMeasureIT);
        }
    }

    /**
     * Generic confirm dialog; the negative button has no listener, so it only dismisses and
     * nothing is sent.
     */
    private void showDialog(String title, String message, String positiveButtonTitle, DialogInterface.OnClickListener onClickListener, String negativeButtonTitle) {
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonTitle, onClickListener)
            .setNegativeButton(negativeButtonTitle, null)
            .create().show();
    }

    /**
     * Lists self-test types from R.array.start_self_test_array with the first one preselected. The
     * choice listener is null, so the selection is read from the dialog's list view when OK is
     * pressed.
     */
    private void showStartSelfTestDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.device_start_self_test))
                .setSingleChoiceItems(getResources().getStringArray(R.array.start_self_test_array), 0, null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // INVALID_POSITION means no type is checked; a prompt to pick one is shown
                        // and nothing is sent.
                        if (position != ListView.INVALID_POSITION) {
                            // The spinner goes up before the request; showStartSelfTestMessage
                            // closes or replaces it when the status arrives. Picking the second
                            // item, position 1, sends type 2.
                            showLoadingDialog(getString(R.string.device_self_test_wait),false);
                            // self test types are numbered from 1
                            mAppDeviceManager.startSelfTest(position + 1);
                        } else {
                            showAlertDialog(R.string.device_self_test,R.string.device_self_test_select_type,false);
                        }
                    }
                })
                .create().show();
    }
}
