/*
 * Fills the selected-user line inside factoryModeNoticeText with name, sex and age taken from
 * networkErrorDialog. It does so only while that dialog is showing and its user info group is
 * visible.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class SelectedUserInfoUpdater implements Runnable {
    final EcgCollectingActivity activity;

    SelectedUserInfoUpdater(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // View ids are looked up by name at run time with getIdentifier, so the layout must define
        // wr_selectUserBasicInfo and wr_selectedUserInfoText.
        if (activity.factoryModeNoticeText != null && activity.factoryModeNoticeText.isShowing() &&
                ((ViewGroup) activity.factoryModeNoticeText.findViewById(activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()))).getVisibility() == View.VISIBLE) {
            TextView selectedUserInfoText = (TextView) activity.factoryModeNoticeText.findViewById(activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
            try {
                // Sex '1', compared ignoring case, shows 男 and any other value shows 女; the age
                // comes from the parsed birthday.
                selectedUserInfoText.setText(activity.networkErrorDialog.getUserName() + ", " + (activity.networkErrorDialog.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", " +
                        EcgCollectingActivity.calcAge(EcgCollectingActivity.parseBirthday(activity.networkErrorDialog.getBirthday())));
            } catch (Exception e) {
                e.printStackTrace();
                // When any step of building the full line throws, for example the birthday parse
                // or age calculation, the line is written again as name and sex only, without the
                // age.
                selectedUserInfoText.setText(activity.networkErrorDialog.getUserName() + ", " + (activity.networkErrorDialog.getSex().equalsIgnoreCase("1") ? "男" : "女"));
            }
        }
    }
}
