/*
 * Handles the cancel and commit buttons the same way as the plain confirm dialog, except for what
 * commit does. Commit stores "0" under the "HolterTag" preference key, asks the activity to reset
 * its Holter state and then closes the dialog. Cancel dismisses the dialog and finishes the
 * activity unless it is already destroyed. Each action needs OnClickUtils.isNotFastClick() to
 * return true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class CancelOrCommitHolterClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;
    final Dialog dialog;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancle) {
            if (OnClickUtils.isNotFastClick()) {
                this.dialog.dismiss();
                if (!this.activity.isDestroyed()) {
                    this.activity.finish();
                }
            }
        } else if (id == R.id.btn_commit && OnClickUtils.isNotFastClick()) {
            PrefsStore.save(this.activity, "HolterTag", "0");
            this.activity.resetHolterState();
            this.dialog.dismiss();
        }
    }

    CancelOrCommitHolterClickListener(EcgCollectingActivity ecgCollectingActivity, Dialog dialog) {
        this.activity = ecgCollectingActivity;
        this.dialog = dialog;
    }
}
