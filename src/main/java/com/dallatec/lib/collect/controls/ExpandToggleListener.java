/*
 * Click handler that flips a HolterUserInfoDialog's option switch. Each click inverts
 * optionEnabled, then sets the on and off button backgrounds and the option panel's visibility
 * from the new value, writing directly into the dialog's fields.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class ExpandToggleListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    ExpandToggleListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      if (dialog.optionEnabled)
      {
        dialog.optionEnabled = false;
        dialog.optionOnButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        dialog.optionOffButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        // GONE removes the panel and its space from the layout.
        dialog.optionPanel.setVisibility(View.GONE);
      }
      else
      {
        dialog.optionEnabled = true;
        dialog.optionOnButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        dialog.optionOffButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        dialog.optionPanel.setVisibility(View.VISIBLE);
      }
    }
  }
