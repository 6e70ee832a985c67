/*
 * Handles the yes button of commonDialog. It resets the activity with resetBeforeSearch, then asks
 * the ECG controller to start a new device search, then cancels the dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

class CollectingYesDialogListener implements CommonDialog.onYesOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    CollectingYesDialogListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onYesClick() {
        collectActivity.resetBeforeSearch();
        collectActivity.ecgController.startSearch();
        collectActivity.commonDialog.cancel();
    }

}
