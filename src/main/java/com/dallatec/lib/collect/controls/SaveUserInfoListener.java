/*
 * Save handler that reads the name and age fields of a HolterUserInfoDialog, checks them, and
 * hands name, gender, age, option flag and selected lead to rightTvListener.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;
import android.widget.Toast;

final class SaveUserInfoListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    SaveUserInfoListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      // With no rightTvListener nothing is read or checked, and the dialog's userName and age keep
      // their old values.
      if (dialog.rightTvListener != null)
      {
        dialog.userName = dialog.userNameEdit.getText().toString().trim();
        dialog.age = dialog.ageEdit.getText().toString().trim();
        // The trimmed name must be 1 to 19 characters; a 20-character name gets the same toast as
        // an empty one.
        if ((dialog.userName == null) || (dialog.userName.length() == 0) || (dialog.userName.length() >= 20))
        {
          Toast.makeText(dialog.getContext(), "用户名不能为空!", Toast.LENGTH_SHORT).show();
          return;
        }
        try
        {
          // Age only has to parse as an int, so "0" or "-3" pass, while "" or "12.5" show a toast
          // and stop.
          Integer.parseInt(dialog.age);
        }
        catch (Exception ex)
        {
          Toast.makeText(dialog.getContext(), "年龄输入错误!", Toast.LENGTH_SHORT).show();
          return;
        }
        dialog.rightTvListener.rightTvEvent(dialog.userName, dialog.gender, dialog.age, dialog.optionEnabled, dialog.selectedLead);
      }
    }
  }
