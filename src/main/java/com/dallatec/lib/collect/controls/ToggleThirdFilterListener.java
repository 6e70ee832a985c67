/*
 * Click handler that toggles the third filter of a FilterDialog. Turning it on switches only the
 * first filter off, so it can stay on together with the second.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class ToggleThirdFilterListener implements View.OnClickListener{
    final FilterDialog dialog;
    
    ToggleThirdFilterListener(final FilterDialog d)
    {
        this.dialog = d;
    }
    
    @Override
    public final void onClick(final View v)
    {
        this.dialog.thirdFilterOn = !this.dialog.thirdFilterOn;
        if (this.dialog.thirdFilterOn) {
            dialog.thirdFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            // The second filter is left as it is, unlike ToggleFirstFilterListener, which clears
            // both others.
            dialog.firstFilterOn = false;
            dialog.firstFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        } else
        {
            dialog.thirdFilterButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        }   
    }
}
