/*
 * Activity that finishes itself as soon as it is created, so opening it leaves no screen behind.
 */
package com.talvivio.cradlesdk.cradle.BLEdfu;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTaskRoot();
        finish();
    }
}
