/*
 * Handles a click by cancelling the activity's holterNoticeDialog and nothing more, so no field of
 * EcgCollectingActivity is changed by it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 动态心电注意事项的确认：关闭对话框。
 */
final class HolterNoticeConfirmListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    HolterNoticeConfirmListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.holterNoticeDialog.cancel();
    }
}
