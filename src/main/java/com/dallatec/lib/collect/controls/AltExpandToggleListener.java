/*
 * Click handler that flips the option switch of a HolterUserInfoDialog by writing directly into
 * its package-visible fields. Each click inverts optionEnabled, then sets the on and off button
 * backgrounds and the option panel's visibility to match the new value.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class AltExpandToggleListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    AltExpandToggleListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      if (this.dialog.optionEnabled)
      {
        this.dialog.optionEnabled = false;
        this.dialog.optionOnButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        this.dialog.optionOffButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        // GONE also drops the panel's space from the layout, unlike INVISIBLE.
        this.dialog.optionPanel.setVisibility(View.GONE);
      }
      else
      {
        this.dialog.optionEnabled = true;
        this.dialog.optionOnButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        this.dialog.optionOffButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        this.dialog.optionPanel.setVisibility(View.VISIBLE);
      }
    }
  }
