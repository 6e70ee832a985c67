/*
 * Handles the no button of the activity's commonDialog by dismissing the dialog and then finishing
 * TestEcgCollectingActivity, which closes the collecting screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

class CollectingNoDialogListener implements CommonDialog.onNoOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    CollectingNoDialogListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onNoClick() {
        collectActivity.commonDialog.dismiss();
        collectActivity.finish();
    }

}
