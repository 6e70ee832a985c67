/*
 * Collects the user details in a dialog. onCreate looks up its views and wires them to listener
 * classes of this package, each given this dialog, so they can read and change the package-private
 * state fields: gender, the option flag and the selected lead. The two event interfaces are set
 * through the setters. The cancel and submit buttons get LeftTextClickListener and
 * SaveUserInfoListener.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

/**
 * 动态心电的用户信息：姓名、性别（"1" 男，"2" 女）、年龄，是否起搏器用户及其起搏导联。
 * 提交时交给 RightTvEvent，取消时交给 LeftTvEvent。
 */
public class HolterUserInfoDialog extends Dialog {
    EditText userNameEdit;
    EditText ageEdit;
    String userName;
    String age;
    /**
     * Defaults before any choice: gender "1", the option off and no lead selected, held as an
     * empty string.
     */
    String gender = "1";
    boolean optionEnabled;
    String selectedLead = "";
    TextView genderOption1;
    TextView genderOption2;
    TextView optionOnButton;
    TextView optionOffButton;
    View optionPanel;
    // 起搏导联 I、II、V1~V6 的选择框
    CheckBox aVRBaseY;
    CheckBox aVLStartXAlt2;
    CheckBox aVLStartX;
    CheckBox aVLBaseY;
    CheckBox aVFStartXAlt;
    CheckBox aVFStartX;
    CheckBox aVFBaseY;
    CheckBox v1StartXAlt;
    LeftTvEvent leftTvListener;
    RightTvEvent rightTvListener;

    public interface LeftTvEvent {
        void leftTvEvent();
    }

    public interface RightTvEvent {
        void rightTvEvent(String name, String sex, String age, boolean pacing, String pacingLead);
    }

    public HolterUserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnLeftClickListener(LeftTvEvent listener) {
        leftTvListener = listener;
    }

    public void setOnSubmitListener(RightTvEvent listener) {
        rightTvListener = listener;
    }

    /** 选中第一个选择框，其余取消 */
    static void selectLeadCheckBox(CheckBox selected, CheckBox... others) {
        // The given box is checked before the others are cleared, so passing aVLStartX first and
        // the other seven after leaves only aVLStartX checked. A box passed in both places ends
        // unchecked, and with no others only the given box is checked.
        selected.setChecked(true);
        for (CheckBox other : others) {
            other.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wr_holter_user_info);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        userNameEdit = findViewById(R.id.holter_info_name);
        ageEdit = findViewById(R.id.holter_info_age);
        genderOption1 = findViewById(R.id.holter_info_male);
        genderOption2 = findViewById(R.id.holter_info_female);
        optionOnButton = findViewById(R.id.holter_info_pacing_yes);
        optionOffButton = findViewById(R.id.holter_info_pacing_no);
        optionPanel = findViewById(R.id.holter_info_pacing_leads);
        aVRBaseY = findViewById(R.id.lead_CheckBox1);
        aVLStartXAlt2 = findViewById(R.id.lead_CheckBox2);
        aVLStartX = findViewById(R.id.lead_CheckBox3);
        aVLBaseY = findViewById(R.id.lead_CheckBox4);
        aVFStartXAlt = findViewById(R.id.lead_CheckBox5);
        aVFStartX = findViewById(R.id.lead_CheckBox6);
        aVFBaseY = findViewById(R.id.lead_CheckBox7);
        v1StartXAlt = findViewById(R.id.lead_CheckBox8);
        // Each gender and option view gets its own listener class, one for each choice.
        genderOption1.setOnClickListener(new GenderToggleListener(this));
        genderOption2.setOnClickListener(new AltGenderToggleListener(this));
        optionOnButton.setOnClickListener(new ExpandToggleListener(this));
        optionOffButton.setOnClickListener(new AltExpandToggleListener(this));
        // One listener instance serves all eight lead boxes.
        LeadCheckBoxListener leadListener = new LeadCheckBoxListener(this);
        for (CheckBox box : new CheckBox[]{aVRBaseY, aVLStartXAlt2, aVLStartX, aVLBaseY, aVFStartXAlt, aVFStartX, aVFBaseY, v1StartXAlt}) {
            box.setOnClickListener(leadListener);
        }
        findViewById(R.id.holter_info_cancel).setOnClickListener(new LeftTextClickListener(this));
        findViewById(R.id.holter_info_submit).setOnClickListener(new SaveUserInfoListener(this));
    }
}
