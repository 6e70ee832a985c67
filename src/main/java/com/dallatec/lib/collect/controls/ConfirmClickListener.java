/*
 * Click handler that passes the FilterDialog's current paper speed, gain, three filter flags and
 * filter mode to its filterListener; while no listener is set the click does nothing.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{
    final FilterDialog dialog;

    ConfirmClickListener(FilterDialog filterDialog)
    {
      dialog = filterDialog;
    }

    @Override
    public final void onClick(View view)
    {
      if (dialog.filterListener != null)
    	  dialog.filterListener.rightListener(dialog.paperSpeed, dialog.gain, dialog.firstFilterOn, dialog.secondFilterOn, dialog.thirdFilterOn, dialog.filterMode);
    }
  }
