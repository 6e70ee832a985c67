/*
 * Moves from the holter setting dialog to the holter activate dialog, cancelling the first before
 * showing the second, and then calls back into the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ShowHolterActivateDialogClickListener implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    ShowHolterActivateDialogClickListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onClick(View arg0) {
        activity.holterSettingDialog.cancel();
        activity.holterActivateDialog.show();
        TestEcgCollectingActivity.access$31700(activity);
    }
}
