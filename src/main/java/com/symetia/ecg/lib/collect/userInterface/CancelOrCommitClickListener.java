/*
 * Handles the two buttons of a dialog opened by EcgCollectingActivity. Cancel closes the dialog
 * and ends the activity. Commit hands over to EcgCollectingActivity.onDialogCommit and then closes
 * the dialog. Each path runs only when OnClickUtils.isNotFastClick() returns true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class CancelOrCommitClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;
    final Dialog dialog;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancle) {
            if (OnClickUtils.isNotFastClick()) {
                this.dialog.dismiss();
                // Skips finish() when the activity is already destroyed.
                if (!this.activity.isDestroyed()) {
                    this.activity.finish();
                }
            }
        } else if (id == R.id.btn_commit && OnClickUtils.isNotFastClick()) {
            EcgCollectingActivity.onDialogCommit(this.activity);
            this.dialog.dismiss();
        }
    }

    CancelOrCommitClickListener(EcgCollectingActivity ecgCollectingActivity, Dialog dialog) {
        this.activity = ecgCollectingActivity;
        this.dialog = dialog;
    }
}
