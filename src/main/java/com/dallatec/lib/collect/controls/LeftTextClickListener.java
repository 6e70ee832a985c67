/*
 * Click handler that forwards a click to the HolterUserInfoDialog's leftTvListener with no
 * arguments, and does nothing while that listener is null.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class LeftTextClickListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    LeftTextClickListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      if (this.dialog.leftTvListener != null)
      {
        this.dialog.leftTvListener.leftTvEvent();
      }
    }
  }
