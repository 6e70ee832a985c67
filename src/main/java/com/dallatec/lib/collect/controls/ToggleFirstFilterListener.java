/*
 * Click handler that toggles the first filter of a FilterDialog. Turning it on switches the second
 * and third filters off and clears the paper speed radio group, so the first filter is exclusive.
 * Turning it off changes nothing else.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class ToggleFirstFilterListener implements View.OnClickListener{
    final FilterDialog dialog;
    
    ToggleFirstFilterListener(final FilterDialog d)
    {
        this.dialog = d;
    }
    
    @Override
    public final void onClick(final View v)
    {
        this.dialog.firstFilterOn = !this.dialog.firstFilterOn;
        if (this.dialog.firstFilterOn) {
            dialog.firstFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            dialog.secondFilterOn = false;
            dialog.secondFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            dialog.thirdFilterOn = false;
            dialog.thirdFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            // clearCheck fires PaperSpeedListener with id -1, which keeps the last paperSpeed, so
            // only the radio display is reset.
            dialog.paperSpeedGroup.clearCheck();
        } else
        {
            dialog.firstFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        }   
    }
}
