/*
 * On the dialog's reset-upload button it starts KnxSDKHelpActivity and then finishes the
 * collecting activity, so going back from the help screen does not return to collecting.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

class ResetUploadDialogListener implements CommonDialog.onResetUploudOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    ResetUploadDialogListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onResetUploudClick() {
        Intent settingsIntent = new Intent(collectActivity, KnxSDKHelpActivity.class);
        collectActivity.startActivity(settingsIntent);
        collectActivity.finish();
    }

}
