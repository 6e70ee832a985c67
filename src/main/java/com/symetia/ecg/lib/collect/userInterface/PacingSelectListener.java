/*
 * Handles the yes/no choice in the pacing dialog of UserDetailsActivity by writing pacingValue and
 * its label, then dismissing the dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

/**
 * 是否起搏器用户："1" 是，"0" 否；选否时清除已选的起搏导联。
 */
final class PacingSelectListener implements View.OnClickListener {
    final UserDetailsActivity activity;
    final Dialog dialog;

    PacingSelectListener(UserDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.relative_yes) {
            activity.pacingValue = "1";
            activity.pacingText.setText("是");
        } else if (view.getId() == R.id.relative_no) {
            activity.pacingValue = "0";
            activity.pacingText.setText("否");
            // Choosing no resets pacingLeadValue to "0" and empties its label, undoing any lead
            // set by PacingLeadSelectListener.
            activity.pacingLeadValue = "0";
            activity.pacingLeadText.setText("");
        }
        // A view id other than yes or no changes nothing, but the dialog still closes.
        dialog.dismiss();
    }
}
