/*
 * Click handler that switches a HolterUserInfoDialog's gender value between "1" and "2" and gives
 * the matching option view the selected background, so the stored value and the highlighted option
 * move together.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class GenderToggleListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    GenderToggleListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      // gender must be non-null here or equalsIgnoreCase throws. Any value other than "1"
      // becomes "1".
      if (this.dialog.gender.equalsIgnoreCase("1"))
      {
        // The first option is cleared at the same time, so only one gender option ever shows as
        // selected after a click.
        this.dialog.gender = "2";
        this.dialog.genderOption1.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        this.dialog.genderOption2.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
      }
      else
      {
        this.dialog.gender = "1";
        this.dialog.genderOption1.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        this.dialog.genderOption2.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
      }
    }
  }
