/*
 * Refreshes the selected-user line in the holter start dialog from holterUserInfo. The line shows
 * the name, the sex as 男 for "1" and 女 otherwise, and the age computed from the parsed birthday.
 * Views are looked up by resource name at run time. If the birthday cannot be parsed or the age
 * calculation fails, the line is written without the age.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

final class UserInfoTextUpdater implements Runnable {
   final EcgCollectingActivity activity;

   UserInfoTextUpdater(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final void run() {
      // Nothing happens unless the dialog exists and is currently showing.
      if(this.activity.holterStartDialog != null && this.activity.holterStartDialog.isShowing()) {
         ViewGroup basicUserInfoPanle = (ViewGroup)this.activity.holterStartDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectUserBasicInfo", "id", this.activity.getPackageName()));
         // A hidden panel is left untouched.
         if(basicUserInfoPanle.getVisibility() == View.VISIBLE) {
            TextView selectedUserInfoText = (TextView)this.activity.holterStartDialog.findViewById(this.activity.getResources().getIdentifier("wr_selectedUserInfoText", "id", this.activity.getPackageName()));

            // Any exception while parsing the birthday or calculating the age falls back to
            // showing name and sex only.
            try {
               Date birthday = EcgCollectingActivity.parseBirthday(this.activity.holterUserInfo.getBirthday());
               selectedUserInfoText.setText(this.activity.holterUserInfo.getUserName() + ", " + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1")?"男":"女") + ", " + EcgCollectingActivity.calculateAge(birthday));
            } catch (Exception ex) {
               ex.printStackTrace();
               selectedUserInfoText.setText(this.activity.holterUserInfo.getUserName() + ", " + (this.activity.holterUserInfo.getSex().equalsIgnoreCase("1")?"男":"女"));
            }

         }
      }
   }
}
