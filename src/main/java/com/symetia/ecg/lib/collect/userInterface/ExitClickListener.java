/*
 * Handles a click on the exit control of EcgCollectingActivity by doing nothing, asking about
 * upload, or falling back to normal back handling.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 返回按钮：采集中不响应；有已采集的记录时询问是否上传，否则按返回键处理。
 */
final class ExitClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ExitClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // collectState values 1, 4, 6 and 8 make the click do nothing.
        if (activity.collectState == 1 || activity.collectState == 4 || activity.collectState == 6 || activity.collectState == 8) {
            return;
        }
        // Any collected record means the user is asked first instead of leaving directly.
        if (activity.ecgDataList.size() > 0) {
            activity.finishConfirmDialog.show();
        } else {
            activity.onBackPressed();
        }
    }
}
