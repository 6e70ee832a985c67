/*
 * On the dialog's save-local button it runs resetBeforeSearch, then the ECG controller's
 * startSearch, then cancels commonDialog. These are the same steps as CollectingYesDialogListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

class SaveLocalDialogListener implements CommonDialog.onSaveLocalOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    SaveLocalDialogListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onSaveLocalClick() {
        collectActivity.resetBeforeSearch();
        collectActivity.ecgController.startSearch();
        collectActivity.commonDialog.cancel();
    }

}
