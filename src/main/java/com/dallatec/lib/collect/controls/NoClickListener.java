/*
 * Forwards a tap on the dialog's no button to the dialog's noListener, if one is set.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

/**
 * 取消按钮：交给调用方设置的 onNoOnclickListener。
 */
final class NoClickListener implements View.OnClickListener {
    final TitleContentYesNoDialog dialog;

    NoClickListener(TitleContentYesNoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener the tap does nothing; nothing here dismisses the dialog.
        if (dialog.noListener != null) {
            dialog.noListener.onNoClick();
        }
    }
}
