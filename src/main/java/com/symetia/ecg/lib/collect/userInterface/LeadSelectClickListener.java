/*
 * Handles every control of the lead selection dialog: nine check boxes plus cancel and confirm
 * buttons. A tap on a check box passes it to EcgCollectingActivity.selectSingleLead as the
 * selected box and records the choice in the activity's leadMode and leadName. Confirm applies the
 * choice with confirmLeadSelection and closes the dialog, while cancel only closes it. The
 * activity fields change on each tap, not on confirm.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.symetia.ecg.axd.lib.R;

final class LeadSelectClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;
    /**
     * The boxes are kept in dialog order: box 1 means leadMode "0", and boxes 2 to 9 set leadMode
     * "1" with leadName i1, i2, v1, v2, v3, v4, v5 and v6.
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

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The first check box passed is the selected one, the others are the rest
        if (id == R.id.lead_CheckBox1) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox1, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            // Box 1 sets leadMode "0" and leaves leadName at whatever an earlier tap set.
            this.activity.leadMode = "0";
            return;
        }
        if (id == R.id.lead_CheckBox2) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox2, this.leadCheckBox1, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "i1";
            return;
        }
        if (id == R.id.lead_CheckBox3) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox3, this.leadCheckBox2, this.leadCheckBox1, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "i2";
            return;
        }
        if (id == R.id.lead_CheckBox4) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox4, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox1, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v1";
            return;
        }
        if (id == R.id.lead_CheckBox5) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox5, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox1, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v2";
            return;
        }
        if (id == R.id.lead_CheckBox6) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox6, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox1, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v3";
            return;
        }
        if (id == R.id.lead_CheckBox7) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox7, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox1, this.leadCheckBox8, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v4";
            return;
        }
        if (id == R.id.lead_CheckBox8) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox8, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox1, this.leadCheckBox9);
            this.activity.leadMode = "1";
            this.activity.leadName = "v5";
            return;
        }
        if (id == R.id.lead_CheckBox9) {
            EcgCollectingActivity.selectSingleLead(this.leadCheckBox9, this.leadCheckBox2, this.leadCheckBox3, this.leadCheckBox4, this.leadCheckBox5, this.leadCheckBox6, this.leadCheckBox7, this.leadCheckBox8, this.leadCheckBox1);
            this.activity.leadMode = "1";
            this.activity.leadName = "v6";
            return;
        }
        // Cancel only dismisses, so leadMode and leadName keep the values from the last tap, which
        // were assigned when the box was tapped.
        if (id == R.id.lead_cancle) {
            this.dialog.dismiss();
        } else if (id == R.id.lead_confirm) {
            // confirmLeadSelection runs while the dialog is still open, before it is dismissed.
            EcgCollectingActivity.confirmLeadSelection(this.activity);
            this.dialog.dismiss();
        }
    }

    /**
     * Takes the nine boxes in order 1 to 9, followed by the dialog that the cancel and confirm
     * buttons close.
     */
    LeadSelectClickListener(EcgCollectingActivity ecgCollectingActivity, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, Dialog dialog) {
        this.activity = ecgCollectingActivity;
        this.leadCheckBox1 = checkBox;
        this.leadCheckBox2 = checkBox2;
        this.leadCheckBox3 = checkBox3;
        this.leadCheckBox4 = checkBox4;
        this.leadCheckBox5 = checkBox5;
        this.leadCheckBox6 = checkBox6;
        this.leadCheckBox7 = checkBox7;
        this.leadCheckBox8 = checkBox8;
        this.leadCheckBox9 = checkBox9;
        this.dialog = dialog;
    }
}
