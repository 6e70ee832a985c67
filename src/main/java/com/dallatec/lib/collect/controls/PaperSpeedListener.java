/*
 * Radio group listener that maps the checked paper speed button to a paperSpeed of 12.5, 25 or 50
 * on the FilterDialog, which ConfirmClickListener later reports, and logs the ids.
 */
package com.dallatec.lib.collect.controls;

import android.util.Log;
import android.widget.RadioGroup;

import com.symetia.ecg.axd.lib.R;

final class PaperSpeedListener implements RadioGroup.OnCheckedChangeListener{
    final FilterDialog dialog;

    PaperSpeedListener(FilterDialog filterDialog)
    {
      this.dialog = filterDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
      // Any other id, including the -1 that RadioGroup sends when ToggleFirstFilterListener calls
      // clearCheck, leaves paperSpeed at its last value.
      if (checkedId == R.id.paperSpeed12_5)
        this.dialog.paperSpeed = 12.5F;
      else if (checkedId == R.id.paperSpeed25)
        this.dialog.paperSpeed = 25.0F;
      else if (checkedId == R.id.paperSpeed50) {
        this.dialog.paperSpeed = 50.0F;
      }
      Log.i("ecglib", this.dialog.tag + " checkedId:" + checkedId + ", " + R.id.paperSpeed12_5 + ", , " + R.id.paperSpeed25 + ", " + R.id.paperSpeed50);
    }
  }
