/*
 * Click handler shared by the eight lead check boxes of a HolterUserInfoDialog. It finds the
 * clicked box by view id and calls HolterUserInfoDialog.selectLeadCheckBox with the dialog's eight
 * lead fields. It then stores the matching lead code ("i1", "i2", "v1" to "v6") in selectedLead,
 * which SaveUserInfoListener later passes to rightTvListener. Each branch returns at once, so only
 * one lead is recorded per click.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class LeadCheckBoxListener implements View.OnClickListener{
    final HolterUserInfoDialog dialog;

    LeadCheckBoxListener(HolterUserInfoDialog userInfoDialog)
    {
      this.dialog = userInfoDialog;
    }

    @Override
    public final void onClick(View view)
    {
      // An id that matches none of the eight boxes falls through every branch and leaves
      // selectedLead unchanged.
      int id = view.getId();
      if (id == R.id.lead_CheckBox1)
      {
        // Box 1 passes the fields in their base order: aVRBaseY, aVLStartXAlt2, aVLStartX,
        // aVLBaseY, aVFStartXAlt, aVFStartX, aVFBaseY, v1StartXAlt. Every other branch swaps one
        // pair: for box k, the field in slot k moves to the front and aVRBaseY takes slot k, so
        // the clicked box's field is always the first argument.
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVRBaseY, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "i1";
        return;
      }
      if (id == R.id.lead_CheckBox2)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVLStartXAlt2, this.dialog.aVRBaseY, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "i2";
        return;
      }
      if (id == R.id.lead_CheckBox3)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVLStartX, this.dialog.aVLStartXAlt2, this.dialog.aVRBaseY, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "v1";
        return;
      }
      if (id == R.id.lead_CheckBox4)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVLBaseY, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVRBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "v2";
        return;
      }
      if (id == R.id.lead_CheckBox5)
      {
        // Example: box 5 puts aVFStartXAlt first and aVRBaseY in slot 5, leaving the other six
        // fields where box 1 has them.
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVFStartXAlt, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVRBaseY, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "v3";
        return;
      }
      if (id == R.id.lead_CheckBox6)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVFStartX, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVRBaseY, this.dialog.aVFBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "v4";
        return;
      }
      if (id == R.id.lead_CheckBox7)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.aVFBaseY, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVRBaseY, this.dialog.v1StartXAlt);
        this.dialog.selectedLead = "v5";
        return;
      }
      if (id == R.id.lead_CheckBox8)
      {
        HolterUserInfoDialog.selectLeadCheckBox(this.dialog.v1StartXAlt, this.dialog.aVLStartXAlt2, this.dialog.aVLStartX, this.dialog.aVLBaseY, this.dialog.aVFStartXAlt, this.dialog.aVFStartX, this.dialog.aVFBaseY, this.dialog.aVRBaseY);
        this.dialog.selectedLead = "v6";
      }
    }
  }
