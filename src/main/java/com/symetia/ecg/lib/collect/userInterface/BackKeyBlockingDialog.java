/*
 * Dialog that swallows the back key, so the back key cannot close it; every other key goes through
 * the normal Dialog handling.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyBlockingDialog extends Dialog {
    final KnxFacoryActivity activity;

    BackKeyBlockingDialog(KnxFacoryActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            // Returning true marks the back press as consumed, so the default cancel behaviour
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
