/*
 * Drives a lead-selection dialog of nine checkboxes over KXBEcgCollectingActivity. Each checkbox
 * click passes the clicked box first and the other eight after it to access$34000. It then sets
 * leadMode and, for boxes 2 to 9, leadName on the activity. leadMode and leadName are written on
 * every checkbox click, before confirm. Cancel just closes the dialog, while confirm calls
 * access$31900 and then closes it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.symetia.ecg.axd.lib.R;

final class LeadCheckBoxListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;
    /**
     * leadCheckBox1 to leadCheckBox9 correspond to the ids lead_CheckBox1 to lead_CheckBox9
     * checked in onClick.
     */
    final CheckBox leadCheckBox1;
    final CheckBox leadCheckBox2;
    final CheckBox leadCheckBox3;
    final CheckBox leadCheckBox4;
    final CheckBox leadCheckBox5;
    final CheckBox leadCheckBox6;
    final CheckBox leadCheckBox7;
    final CheckBox leadCheckBox8;
    final CheckBox leadCheckBox9;
    final Dialog dialog;

    /**
     * The dialog passed in is the one dismissed by cancel and confirm. The listener holds every
     * checkbox so it can pass all nine to access$34000 on each click.
     */
    LeadCheckBoxListener(KXBEcgCollectingActivity kxbEcgCollectingActivity, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5, CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, Dialog dialog) {
        this.activity = kxbEcgCollectingActivity;
        this.leadCheckBox1 = item1;
        this.leadCheckBox2 = item2;
        this.leadCheckBox3 = item3;
        this.leadCheckBox4 = item4;
        this.leadCheckBox5 = item5;
        this.leadCheckBox6 = item6;
        this.leadCheckBox7 = item7;
        this.leadCheckBox8 = item8;
        this.leadCheckBox9 = item9;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int view_id = v.getId();
        // In each call the clicked box comes first and the rest follow in order 1 to 9, with box 1
        // moved into the clicked box's slot. For example, a click on box 4 passes 4, 2, 3, 1, 5,
        // 6, 7, 8, 9.
        if (view_id == R.id.lead_CheckBox1) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox1, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            // Box 1 sets leadMode to "0" and leaves leadName unchanged, so a leadName picked
            // earlier stays on the activity.
            this.activity.leadMode = "0";
        } else if (view_id == R.id.lead_CheckBox2) {
            // Boxes 2 to 9 set leadMode to "1" and leadName to i1, i2, v1, v2, v3, v4, v5 or v6,
            // in that order.
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox2, this.leadCheckBox1, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "i1";
        } else if (view_id == R.id.lead_CheckBox3) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox3, this.leadCheckBox2, this.leadCheckBox1, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "i2";
        } else if (view_id == R.id.lead_CheckBox4) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox4, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox1, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v1";
        } else if (view_id == R.id.lead_CheckBox5) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox5, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox1, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v2";
        } else if (view_id == R.id.lead_CheckBox6) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox6, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox1, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v3";
        } else if (view_id == R.id.lead_CheckBox7) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox7, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox1, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v4";
        } else if (view_id == R.id.lead_CheckBox8) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox8, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox1, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v5";
        } else if (view_id == R.id.lead_CheckBox9) {
            KXBEcgCollectingActivity.access$34000(this.leadCheckBox9, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox1);
            this.activity.leadMode = "1";
            this.activity.leadName = "v6";
        } else if (view_id == R.id.lead_cancle) {
            this.dialog.dismiss();
        } else if (view_id == R.id.lead_confirm) {
            // access$31900 runs before the dismiss, while the dialog and its checkboxes are still
            // showing.
            KXBEcgCollectingActivity.access$31900(this.activity);
            this.dialog.dismiss();
        }
    }
}
