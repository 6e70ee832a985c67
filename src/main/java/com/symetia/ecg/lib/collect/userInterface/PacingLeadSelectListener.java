/*
 * Handles clicks on the lead option views of a dialog from UserDetailsActivity. It maps the
 * clicked view to a stored lead value and a shown label, then dismisses that dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

/**
 * 起搏导联选择：I、II、V1~V6，值与动态心电用户信息框相同（"i1"、"i2"、"v1"~"v6"）。
 */
final class PacingLeadSelectListener implements View.OnClickListener {
    final UserDetailsActivity activity;
    final Dialog dialog;

    PacingLeadSelectListener(UserDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The three arrays are parallel. For example, index 2 ties relative_v1 to the value "v1"
        // and the label "V1".
        int[] ids = {R.id.relative_i1, R.id.relative_i2, R.id.relative_v1, R.id.relative_v2, R.id.relative_v3,
                R.id.relative_v4, R.id.relative_v5, R.id.relative_v6};
        String[] values = {"i1", "i2", "v1", "v2", "v3", "v4", "v5", "v6"};
        String[] names = {"I", "II", "V1", "V2", "V3", "V4", "V5", "V6"};
        // An unmatched id leaves pacingLeadValue and pacingLeadText unchanged, but the dialog
        // still closes.
        for (int i = 0; i < ids.length; i++) {
            if (view.getId() == ids[i]) {
                activity.pacingLeadValue = values[i];
                activity.pacingLeadText.setText(names[i]);
            }
        }
        dialog.dismiss();
    }
}
