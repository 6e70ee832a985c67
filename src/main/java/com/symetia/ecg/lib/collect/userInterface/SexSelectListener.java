/*
 * Click handler shared by the rows of the sex-choice dialog: the clicked view's id picks the text
 * written into the activity's sexText field. Every click, whether or not its id matches, dismisses
 * the dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

/**
 * 性别选择：男或女，显示在性别一栏（确定时取其文字）；取消则只关闭。
 */
final class SexSelectListener implements View.OnClickListener {
    final UserDetailsActivity activity;
    final Dialog dialog;

    SexSelectListener(UserDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.rl_nan) {
            activity.sexText.setText("男");
        } else if (view.getId() == R.id.rl_nv) {
            activity.sexText.setText("女");
        }
        dialog.dismiss();
    }
}
