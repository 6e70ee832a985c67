/*
 * Handles the cancel and commit buttons of a dialog shown over KXBEcgCollectingActivity. Cancel
 * dismisses the dialog and closes the activity. Commit calls the activity's access$34200 and then
 * dismisses the dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class CancelCommitClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;
    final Dialog dialog;

    CancelCommitClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity, Dialog dialog) {
        this.activity = kxbEcgCollectingActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int view_id = view.getId();
        if (view_id == R.id.btn_cancle) {
            // OnClickUtils.isNotFastClick gates both branches, so a rapid second tap does nothing.
            // finish is skipped once the activity is already destroyed.
            if (OnClickUtils.isNotFastClick()) {
                this.dialog.dismiss();
                if (!this.activity.isDestroyed()) {
                    this.activity.finish();
                }
            }
        } else if (view_id == R.id.btn_commit && OnClickUtils.isNotFastClick()) {
            KXBEcgCollectingActivity.access$34200(this.activity);
            this.dialog.dismiss();
        }
    }
}
