/*
 * Refreshes the selected-user line in the user selection dialog from the activity's selectedUser,
 * joining name, sex label and age with commas. It changes nothing unless that dialog exists, is
 * showing, and its basic-info group is visible.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UserInfoTextUpdater2 implements Runnable {
    final KXBEcgCollectingActivity activity;

    UserInfoTextUpdater2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Updates the line only while the dialog and its basic-info group are visible.
        if (this.activity.userSelectDialog != null && this.activity.userSelectDialog.isShowing() && ((ViewGroup) this.activity.userSelectDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", this.activity.getPackageName()))).getVisibility() == View.VISIBLE) {
            // Views are found by resource name at run time through getIdentifier and the app's
            // package name, so the layout must define ids with exactly these names.
            TextView selectedUserInfoText = (TextView) this.activity.userSelectDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", this.activity.getPackageName()));
            try {
                // A sex of "1", compared ignoring case, shows the first label; any other value
                // shows the second. The age comes from parseBirthday and then formatAge.
                selectedUserInfoText.setText(this.activity.selectedUser.getUserName() + ", " + (this.activity.selectedUser.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", " + KXBEcgCollectingActivity.formatAge(KXBEcgCollectingActivity.parseBirthday(this.activity.selectedUser.getBirthday())));
            } catch (Exception e) {
                e.printStackTrace();
                selectedUserInfoText.setText(this.activity.selectedUser.getUserName() + ", " + (this.activity.selectedUser.getSex().equalsIgnoreCase("1") ? "男" : "女"));
            }
        }
    }
}
