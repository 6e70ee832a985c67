/*
 * Handles the cancel and commit buttons of a Holter dialog over KXBEcgCollectingActivity. Cancel
 * closes the dialog and the activity. Commit records the choice in PrefsStore and then hands
 * control to the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

final class CancelHolterClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;
    final Dialog dialog;

    CancelHolterClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity, Dialog dialog) {
        this.activity = kxbEcgCollectingActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int view_id = view.getId();
        if (view_id == R.id.btn_cancle) {
            if (OnClickUtils.isNotFastClick()) {
                this.dialog.dismiss();
                if (!this.activity.isDestroyed()) {
                    this.activity.finish();
                }
            }
        } else if (view_id == R.id.btn_commit && OnClickUtils.isNotFastClick()) {
            // HolterTag is saved as "0" before onHolterCommit runs, so the stored flag is already
            // set when the activity acts on the commit. HolterFinishRunnable writes "1" on the yes
            // path instead.
            PrefsStore.save(this.activity, "HolterTag", "0");
            this.activity.onHolterCommit();
            this.dialog.dismiss();
        }
    }
}
