/*
 * Reuses the upload layout as a form: it sets the title, hides two of the layout's controls, and
 * fills the note field and the pacemaker radio from the starting Intent. On the collect button's
 * click it reads the checked boxes in CONDITION_IDS order, the trimmed note and the pacemaker
 * radio, puts them into the result Intent under four keys, and finishes.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

/**
 * Picks the body condition and the pacemaker state for the upload list (request 151): the checked
 * conditions, each followed by "；", then the note. Answers with result 151.
 */
public class SelectBodyConditionActivity extends Activity {
    /**
     * The order of this array sets the order of the conditions in the result; e.g. with boxes 2
     * and 5 checked the text is box 2's text, "；", box 5's text, "；".
     */
    private static final int[] CONDITION_IDS = {R.id.ecgHeartRate_CheckBox1, R.id.ecgHeartRate_CheckBox2,
            R.id.ecgHeartRate_CheckBox3, R.id.ecgHeartRate_CheckBox4, R.id.ecgHeartRate_CheckBox5,
            R.id.ecgHeartRate_CheckBox6, R.id.ecgHeartRate_CheckBox7, R.id.ecgHeartRate_CheckBox8,
            R.id.ecgHeartRate_CheckBox9, R.id.ecgHeartRate_CheckBox10, R.id.ecgHeartRate_CheckBox11,
            R.id.ecgHeartRate_CheckBox12};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_normal_mode_upload);
        ((TextView) findViewById(R.id.Myname)).setText("身体状况");
        findViewById(R.id.btn_ecg_playblack).setVisibility(View.GONE);
        findViewById(R.id.tv_ecg_giveup_load).setVisibility(View.GONE);
        final EditText otherEdit = findViewById(R.id.et_other);
        otherEdit.setText(getIntent().getStringExtra("heart_physicalConditionEditText"));
        // -1 when the extra is missing; 1 checks yes, 0 checks no, and any other value checks
        // not_know.
        int pacemakerInd = getIntent().getIntExtra("pacemaker_ind", -1);
        ((RadioButton) findViewById(pacemakerInd == 1 ? R.id.yes : pacemakerInd == 0 ? R.id.no : R.id.not_know)).setChecked(true);
        findViewById(R.id.electrocardiogram_startCollecting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts empty, so with no box checked the combined result is only the note.
                String conditions = "";
                for (int id : CONDITION_IDS) {
                    CheckBox box = findViewById(id);
                    if (box.isChecked()) conditions += box.getText() + "；";
                }
                // trim drops leading and trailing spaces, so a note of only spaces adds nothing.
                String other = otherEdit.getText().toString().trim();
                // Sent as a String extra: "1" for yes, "0" for no, and "-1" when neither is
                // checked.
                String pacemaker = ((RadioButton) findViewById(R.id.yes)).isChecked() ? "1"
                        : ((RadioButton) findViewById(R.id.no)).isChecked() ? "0" : "-1";
                Intent data = new Intent();
                // Combined text, e.g. one checked box with text A and the note "tired" give
                // "A；tired"; the two parts are also sent separately below.
                data.putExtra("select_body_condition", conditions + other);
                data.putExtra("pacemaker_ind", pacemaker);
                data.putExtra("heart_physicalConditionString", conditions);
                data.putExtra("heart_physicalConditionEditText", other);
                // The result code is 151, not RESULT_OK, so the caller must compare against 151.
                setResult(151, data);
                finish();
            }
        });
    }
}
