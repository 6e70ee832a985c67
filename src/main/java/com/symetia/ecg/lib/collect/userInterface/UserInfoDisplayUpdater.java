/*
 * Rewrites the selected user's summary line in the user info dialog, but only while the dialog is
 * showing and its basic info section is visible.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UserInfoDisplayUpdater implements Runnable {
    final xEcgCollectingActivity activity;
    UserInfoDisplayUpdater(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    @Override
    public final void run() {
        if(activity.userInfoDialog != null && activity.userInfoDialog.isShowing()) {
            // Views are looked up by resource name through getIdentifier, using the activity's
            // package name.
            ViewGroup basicInfoGroup = (ViewGroup) activity.userInfoDialog.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()));
            if(basicInfoGroup.getVisibility() == View.VISIBLE) {
                TextView infoText = (TextView) activity.userInfoDialog.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
                try {
                    // The text is the name, a sex label (sex "1" gets one label, any other value
                    // the other) and the age formatted from the birthday.
                    infoText.setText((activity.selectedUser.getUserName()+", ")+(activity.selectedUser.getSex().equalsIgnoreCase("1") ? "男" : "女")+", "+xEcgCollectingActivity.formatAge(xEcgCollectingActivity.calculateAge(activity.selectedUser.getBirthday())));
                }
                catch(Exception e) {
                    e.printStackTrace();
                    infoText.setText(activity.selectedUser.getUserName() + ", " + (activity.selectedUser.getSex().equalsIgnoreCase("1") ? "男" : "女"));
                }
            }
        }
    }
}
