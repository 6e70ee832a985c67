package com.talvivio.cradlesdk.cradle.BLEdfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic's DFU service for the cradle's BLE chip, started by BLE_Service.bleDfu; its notification
 * opens NotificationActivity.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
