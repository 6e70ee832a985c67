/*
 * Sends a fixed set of device setting requests (virtual arm cuff, hemoglobin sensitivity and HGB
 * units) through the BleAppDeviceManager taken from Config, and shows each reply in an alert
 * dialog. getButtons builds one FunctionButton per request and leaves out the hemoglobin
 * sensitivity and HGB unit buttons when the capability check fails. Get buttons call the manager
 * at once, while set buttons first open a single-choice dialog. Replies come back through
 * onDeviceMessageArrived once registerToMessages has subscribed the singleton and stored the
 * context. unRegisterToMessages clears that context, and messages that arrive after that are
 * ignored.
 */
package com.alpha.cnogamodule.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alpha.cnogamodule.Config;
import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.utils.CommonMsgUtil;
import com.velnovel.singular.mobile.dci.device.IOnDeviceMessagesListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRequests  implements IOnDeviceMessagesListener
{

    /**
     * Static fields shared by the singleton, the button listeners and the dialogs.
     */
    private static BleAppDeviceManager mBleAppDeviceManager;
    /**
     * Set by registerToMessages and cleared by unRegisterToMessages. Replies, value lookups and
     * set dialogs all read it.
     */
    private static Context mContext;
    private static DeviceRequests mInstance = null;
    /**
     * Names passed to the manager on register and on unregister. Each one has a case in the switch
     * of onDeviceMessageArrived.
     */
    private static final String[] DEVICE_NOTIFICATIONS = new String[]{
        "getDeviceVirtualArmCuffResponse",
        "virtualArmCuffNotification",
        "setDeviceVirtualArmCuffResponse",

        "getDeviceHemoglobinSensitivityResponse",
        "hemoglobinSensitivityNotification",
        "setDeviceHemoglobinSensitivityResponse",

        "getHGBUnitsResponse",
        "setHGBUnitsResponse"

    };

    // This class will allows you to see different methods being invoked,
    // Most, if not all, will be invoked asynchronously and delivered back to you in this class:
    private DeviceRequests()
    {
        mBleAppDeviceManager = Config.mBleAppDeviceManager;
    }

    public static DeviceRequests getInstance()
    {
        // Creates the single instance on the first call, and every later call returns that same
        // object.
        if ( mInstance == null)
            mInstance = new DeviceRequests();
        return mInstance;
    }


    @Override
    public void onDeviceMessageArrived(final String messageName, final Integer messageStatusCode, final HashMap<String, Object> params)
    {
        // Replies that arrive while no context is registered are dropped.
        if (mContext == null) return;
        // The registered context must be an Activity, otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity)mContext;
        if (activity == null || activity.isFinishing())
            return;
        // Android views, dialogs included, may only be touched on the UI thread, so the reply is
        // handled there.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                // Checked again because an unregister can clear the context between posting the
                // runnable and running it.
                if (mContext == null) return;
                switch (messageName)
                {
                    case "virtualArmCuffNotification":
                    case "getDeviceVirtualArmCuffResponse":
                        // Only status code 1 reads values from params. Any other code is turned
                        // into a string resource by CommonMsgUtil and shown instead.
                        if (messageStatusCode == 1) {
                            // params must hold an Integer under this key. The number indexes the
                            // arm cuff string array through getValue.
                            int supported = (int) params.get("virtualArmCuff");
                            showAlertDialog(mContext, mContext.getString(R.string.device_get_virtual_arm_cuff),"virtualArmCuff : " + getValue(messageName,supported));
                        } else
                            showAlertDialog(mContext,
                                mContext.getString(R.string.device_get_virtual_arm_cuff),
                                mContext.getString(CommonMsgUtil.getBleRequestStatusMsg(messageStatusCode)));
                        break;
                    case "setDeviceVirtualArmCuffResponse":
                    case "setDeviceHemoglobinSensitivityResponse":
                    case "setHGBUnitsResponse":
                        if (messageStatusCode == 1) {
                            // errorCode 0 is reported as success and any other value is shown as a
                            // number. The dialog title is the raw message name.
                            int errorCode = (int) params.get("errorCode");
                            if (errorCode == 0)
                                showAlertDialog(mContext,messageName,"completed successfully " );
                            else
                                showAlertDialog(mContext,messageName,"error code : " + errorCode );
                        } else
                            showAlertDialog(mContext,messageName, mContext.getString(CommonMsgUtil.getBleRequestStatusMsg(messageStatusCode)));
                        break;
                    case "hemoglobinSensitivityNotification":
                    case "getDeviceHemoglobinSensitivityResponse":
                        if (messageStatusCode == 1) {
                            // Same shape as the arm cuff case, but the value indexes the
                            // hemoglobin sensitivity array.
                            int supported = (int) params.get("hemoglobinSensitivity");
                            showAlertDialog(mContext, mContext.getString(R.string.device_get_hemoglobin_sensitivity),"hemoglobinSensitivity : " + getValue(messageName,supported));
                        } else
                            showAlertDialog(mContext,
                                mContext.getString(R.string.device_get_hemoglobin_sensitivity),
                                mContext.getString(CommonMsgUtil.getBleRequestStatusMsg(messageStatusCode)));
                        break;
                    case "getHGBUnitsResponse" :
                        if (messageStatusCode == 1) {
                            // The reply carries the index under the key HGBUnits, and getValue
                            // resolves it through its default branch.
                            int supported = (int) params.get("HGBUnits");
                            showAlertDialog(mContext, mContext.getString(R.string.device_get_hgb_units),"HGBUnits : " + getValue(messageName,supported));
                        } else
                            showAlertDialog(mContext,
                                mContext.getString(R.string.device_get_hgb_units),
                                mContext.getString(CommonMsgUtil.getBleRequestStatusMsg(messageStatusCode)));
                        break;
                }
            }
        });
    }


    /**
     * Builds, shows and restyles a cancelable dialog. show() comes before findViewById because the
     * message view exists only once the dialog has been created.
     */
    public static void showAlertDialog(Context context, String title, String message)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14);
    }

    public void registerToMessages(Context context)
    {
        // The context is stored before subscribing, so replies that arrive right away can already
        // be shown.
        mContext = context;
        mBleAppDeviceManager.registerToDeviceMessages(this,DEVICE_NOTIFICATIONS);
    }

    public void unRegisterToMessages(Context context, View view)
    {
        mContext = null;
        mBleAppDeviceManager.unRegisterToDeviceMessages(this,DEVICE_NOTIFICATIONS);
    }


    /**
     * Each constant carries the string resource used both as its button label and as the title of
     * its dialogs. The declaration order sets the button order.
     */
    public enum Requests
    {
        GET_VIRTUAL_ARM_CUFF(R.string.device_get_virtual_arm_cuff),
        SET_VIRTUAL_ARM_CUFF(R.string.device_set_virtual_arm_cuff),
        GET_HEMOGLOBIN_SENSITIVITY(R.string.device_get_hemoglobin_sensitivity),
        SET_HEMOGLOBIN_SENSITIVITY(R.string.device_set_hemoglobin_sensitivity),
        GET_HGB_UNITS(R.string.device_get_hgb_units),
        SET_HGB_UNITS(R.string.device_set_hgb_units);


        public int id;
        Requests(int resId)
        {
            id=resId;
        }

        public int getResourceId()
        {
            return id;
        }

    }

    private static Boolean isSupportingHSAndHGBUnits()
    {
        // Reads entry 5 of the manager's capability array. The check passes only when that entry
        // equals 1.
        return Config.mBleAppDeviceManager.getCapabilities()[5] == 1;
    }


    /**
     * Appends to buttonList without clearing it, one button per Requests constant unless it is
     * skipped.
     */
    public static void getButtons(ArrayList<FunctionButton> buttonList, final Context context)
    {
        for (final Requests function : Requests.values())
        {
            FunctionButton button = new FunctionButton(context);
            boolean shouldDisable;
            switch (function)
            {
                case GET_HEMOGLOBIN_SENSITIVITY:
                case SET_HEMOGLOBIN_SENSITIVITY:
                case SET_HGB_UNITS:
                case GET_HGB_UNITS:
                    // For the four hemoglobin sensitivity and HGB unit requests, the button is
                    // kept only when the capability check passes.
                    shouldDisable = isSupportingHSAndHGBUnits();
                    break;
                default:
                    // Both virtual arm cuff requests are always kept.
                    shouldDisable = true;
            }
            // shouldDisable being true keeps the button, and false skips it.
            if (!shouldDisable) continue;

            button.setText(context.getString(function.getResourceId()));
            button.setTag(function);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Get requests call the manager straight away, and the reply arrives later
                    // through onDeviceMessageArrived. Set requests ask for a value first.
                    switch (function)
                    {
                        case GET_VIRTUAL_ARM_CUFF:
                            mBleAppDeviceManager.getDeviceVirtualArmCuff();
                            break;
                        case SET_VIRTUAL_ARM_CUFF:
                        case SET_HEMOGLOBIN_SENSITIVITY:
                        case SET_HGB_UNITS:
                            showSetDialog(function, context);
                            break;
                        case GET_HEMOGLOBIN_SENSITIVITY:
                            mBleAppDeviceManager.getDeviceHemoglobinSensitivity();
                            break;
                        case GET_HGB_UNITS:
                            mBleAppDeviceManager.getHGBUnits();
                            break;
                    }
                }
            });
            buttonList.add(button);
        }
    }

    /**
     * Turns a reply's integer into its display text by picking the string array that matches the
     * message name.
     */
    private static String getValue(String messageName, int i)
    {
        int resId ;
        switch (messageName)
        {
            case "virtualArmCuffNotification":
            case "getDeviceVirtualArmCuffResponse":
                resId = R.array.virtual_arm_cuff_array;
                break;
            case "hemoglobinSensitivityNotification":
            case "getDeviceHemoglobinSensitivityResponse":
                resId = R.array.hemoglobin_sensitivity_array;
                break;
            default:
                // Any other name falls back to the HGB units array, and getHGBUnitsResponse is the
                // only such caller.
                resId = R.array.hgb_units_array;
        }
        String[] array =  mContext.getResources().getStringArray(resId);
        // i must be a valid index into the array, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        return array[i];

    }

    /**
     * Holds the item chosen in the open set dialog. It is -1 when no dialog is open.
     */
    public static int index;
    /**
     * The string arrays and the builder use mContext rather than the context argument, so
     * registerToMessages must have run first.
     */
    private static void showSetDialog(final Requests request, Context context)
    {
        String title = context.getString(request.getResourceId());
        String[]  array;
        DialogInterface.OnClickListener listener;
        switch (request)
        {
            case SET_HEMOGLOBIN_SENSITIVITY:
                array = mContext.getResources().getStringArray(R.array.hemoglobin_sensitivity_array);
                listener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // A value of -1 means the dialog was already dismissed, so nothing is
                        // sent.
                        if ( index != -1)
                        mBleAppDeviceManager.setDeviceHemoglobinSensitivity(index);
                    }
                };
                break;
            case SET_VIRTUAL_ARM_CUFF:
                array = mContext.getResources().getStringArray(R.array.virtual_arm_cuff_array);
                listener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        if ( index != -1)
                            mBleAppDeviceManager.setDeviceVirtualArmCuff(index);
                    }
                };
                break;
            // Reached only for SET_HGB_UNITS, the one remaining request that opens this dialog.
            default:
                array = mContext.getResources().getStringArray(R.array.hgb_units_array);
                listener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        if ( index != -1)
                            mBleAppDeviceManager.setHGBUnits(index);
                    }
                };
        }
        final String[] finalArray = array;
        // The first item is preselected, so the selection starts there
        index = 0;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setSingleChoiceItems(finalArray, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Tapping an item only records the choice. Nothing is sent until OK is pressed.
                index = which;
            }
        })
            .setPositiveButton("OK", listener).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, picking the second item sets index to 1, OK sends 1 to the manager,
                // and this then resets it to -1 so that no later dialog reuses it.
                index = -1;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
