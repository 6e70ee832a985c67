/*
 * UI task that fills the selected-user line of the user info dialog with name, sex and age, but
 * only when that dialog is showing and its info layout is visible.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UserInfoDisplayTask implements Runnable {
    final KnxFacoryActivity activity;

    UserInfoDisplayTask(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (activity.userInfoDialog == null || !activity.userInfoDialog.isShowing()) return;
        // View ids are looked up by name at run time through getIdentifier, so the layout must
        // define wr_selectUserBasicInfo and wr_selectedUserInfoText in the app's package.
        ViewGroup infoLayout = activity.userInfoDialog.findViewById(activity.getResources()
                .getIdentifier("wr_selectUserBasicInfo", "id", activity.getPackageName()));
        if (infoLayout.getVisibility() == View.VISIBLE) {
            TextView userInfoText = activity.userInfoDialog.findViewById(activity.getResources()
                    .getIdentifier("wr_selectedUserInfoText", "id", activity.getPackageName()));
            try {
                // A sex code of "1", in any case, yields 男 and anything else 女; the age comes from
                // parseBirthday passed to formatAge, and the parts are joined with ", ".
                String info = activity.userInfo.getUserName() + ", "
                        + (activity.userInfo.getSex().equalsIgnoreCase("1") ? "男" : "女") + ", "
                        + KnxFacoryActivity.formatAge(KnxFacoryActivity.parseBirthday(activity.userInfo.getBirthday()));
                userInfoText.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
                String info = activity.userInfo.getUserName() + ", "
                        + (!activity.userInfo.getSex().equalsIgnoreCase("1") ? "女" : "男");
                userInfoText.setText(info);
            }
        }
    }
}
