/*
 * Collects a user's name, sex and birth date, plus pacing settings when
 * AppBluetoothMsg.mCurrentVersionDetails is "2.17", and returns them to the calling activity.
 * Tapping a row opens a dialog at the bottom of the screen, whose listener is built with this
 * activity and that dialog and handles the choice. The birth date uses a DatePickerDialog capped
 * at today. Confirm reads the shown texts and checks them against their placeholder texts. On
 * success it sets result code 10010 with the values as string extras and finishes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.mypicker.DatePickerDialog;
import com.symetia.ecg.axd.lib.mypicker.DateUtils;
import com.symetia.ecg.axd.lib.utils.OnClickUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserDetailsActivity extends Activity implements View.OnClickListener {

    private EditText nameInput;
    private RelativeLayout nameRow, sexRow, birthRow, pacingCalcRow,pacingRow;
    private TextView confirmButton, cancelButton;
    private LinearLayout pacingLayout;
    private String nameValue = "";

    /**
     * Package-visible, so the selection listeners in this package, which receive this activity,
     * can reach these views and values. A pacingValue of "0" keeps the lead dialog closed. Both
     * pacing values are returned as they stand on confirm, so if untouched they go back as "0".
     */
    TextView sexText,birthText,pacingLeadText,pacingText;
    String sexValue = "1";
    private String birthValue = "0";
    String pacingValue="0";
    String pacingLeadValue="0";
    /**
     * Holds the last date picker created; the sex and pacing dialogs in onClick are local
     * variables that shadow this field.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //允许绘制系统栏背景
        Window window= getWindow() ;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态颜色
        window.setStatusBarColor(getResources().getColor(R.color.title_color));
        setContentView(R.layout.activity_account);
        //返回按钮
        View activity_workrest_return= findViewById(R.id.activity_workrest_return);
        activity_workrest_return.setOnClickListener(new ReturnClickListener(this));
        
        nameInput = findViewById(R.id.holter_name);
        sexText = findViewById(R.id.holter_sex);
        birthText = findViewById(R.id.holter_date);
        pacingLeadText = findViewById(R.id.tv_pacing_pulse_lead);
        pacingText = findViewById(R.id.tv_pacing_pulse);
        nameRow = findViewById(R.id.relative_holter_name);
        sexRow = findViewById(R.id.relative_holter_sex);
        birthRow = findViewById(R.id.relative_holter_date);
        pacingRow = findViewById(R.id.relative_pacing_pulse);
        pacingCalcRow = findViewById(R.id.relative_calculation_pacing_pulse);
        confirmButton = findViewById(R.id.tv_user_det_confirm);
        cancelButton = findViewById(R.id.tv_user_det_cancle);
        pacingLayout = findViewById(R.id.lin_pacing_pulse);
        sexRow.setOnClickListener(this);
        birthRow.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        pacingRow.setOnClickListener(this);
        pacingCalcRow.setOnClickListener(this);
        
        // The pacing rows show only for the exact version string "2.17"; null or any other string,
        // such as "2.18", hides them.
        if (AppBluetoothMsg.mCurrentVersionDetails !=null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
            pacingLayout.setVisibility(View.VISIBLE);
        } else {
            pacingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each action below runs only when OnClickUtils.isNotFastClick() returns true.
        if (v.getId() == R.id.relative_holter_sex) {
            if (OnClickUtils.isNotFastClick()) {
                View personView = LayoutInflater.from(this).inflate(R.layout.set_sex_view, null);
                RelativeLayout nan = (RelativeLayout) personView.findViewById(R.id.rl_nan);
                RelativeLayout nv = (RelativeLayout) personView.findViewById(R.id.rl_nv);
                TextView share_cancel_btn = (TextView) personView.findViewById(R.id.share_cancel_btn);
                Dialog dialog = new Dialog(this, R.style.common_dialog);
                dialog.setContentView(personView);
                dialog.show();
                // One listener serves both choices and the cancel button, and it also receives the
                // dialog it belongs to.
                SexSelectListener sexSelectListener = new SexSelectListener(this, dialog);
                nan.setOnClickListener(sexSelectListener);
                nv.setOnClickListener(sexSelectListener);
                share_cancel_btn.setOnClickListener(sexSelectListener);
                Window dialogWindow = dialog.getWindow();
                // Zero decor padding plus MATCH_PARENT width and BOTTOM gravity make the dialog a
                // full-width sheet at the bottom of the screen; the pacing dialogs repeat this
                // setup.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(lp);
            }
        } else if (v.getId() == R.id.relative_holter_date) {
            if (OnClickUtils.isNotFastClick()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String format = dateFormat.format(new Date());
                // The placeholder text means no date has been chosen yet, so the picker starts at
                // 1970-01-01; otherwise it starts at the shown date, which is handed to
                // DateUtils.parseDate.
                if ("请选择出生日期".equals(birthText.getText().toString())) {
                	List<Integer> date = DateUtils.parseDate("1970-01-01");
                	showBirthDatePicker(date);
            	} else {
            		List<Integer> date = DateUtils.parseDate(birthText.getText().toString());
            		showBirthDatePicker(date);
            	}
            }
        } else if (v.getId() == R.id.relative_calculation_pacing_pulse){
            // The lead dialog opens only after a pacing value other than "0" has been chosen.
            if (OnClickUtils.isNotFastClick() && !pacingValue.equals("0")) {
                showPacingLeadDialog();
            }
        } else if (v.getId() == R.id.tv_user_det_cancle){
            if (OnClickUtils.isNotFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.relative_pacing_pulse){
            if (OnClickUtils.isNotFastClick()) {
                View personView = LayoutInflater.from(this).inflate(R.layout.set_qibo, null);
                RelativeLayout yes = (RelativeLayout) personView.findViewById(R.id.relative_yes);
                RelativeLayout no = (RelativeLayout) personView.findViewById(R.id.relative_no);
                TextView share_cancel_btn = (TextView) personView.findViewById(R.id.share_cancel_btn);
                Dialog dialog = new Dialog(this, R.style.common_dialog);
                dialog.setContentView(personView);
                dialog.show();
                // Same layout as the sex dialog: one listener for yes, no and cancel, given this
                // activity and the dialog.
                PacingSelectListener pacingSelectListener = new PacingSelectListener(this, dialog);
                yes.setOnClickListener(pacingSelectListener);
                no.setOnClickListener(pacingSelectListener);
                share_cancel_btn.setOnClickListener(pacingSelectListener);
                Window pacingWindow = dialog.getWindow();
                pacingWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = pacingWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                pacingWindow.setAttributes(lp);
            }
        } else if (v.getId() == R.id.relative_calculation_pacing_pulse){
            if (OnClickUtils.isNotFastClick()) {
                showPacingLeadDialog();
            }
        } else if (v.getId() == R.id.tv_user_det_confirm){
            if (OnClickUtils.isNotFastClick()) {
                nameValue = nameInput.getText().toString().trim();
                // Sex and birth are read back from the shown texts, overwriting sexValue and
                // birthValue, so the returned values are the displayed strings.
                sexValue = sexText.getText().toString().trim();
                birthValue = birthText.getText().toString().trim();
                // Trimmed names of 1 to 19 characters pass; an empty name or one of 20 or more
                // characters stops here with a toast, and nothing is returned.
                if (nameValue == null || nameValue.length() == 0) {
                    Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (nameValue.length() >= 20) {
                    Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A text still equal to its placeholder means nothing was selected, so confirming
                // stops until both sex and birth date are picked.
                if (sexValue == null || sexValue.equals("请选择性别")) {
                    Toast.makeText(this, "请选择性别!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (birthValue == null || birthValue.equals("请选择出生日期")) {
                    Toast.makeText(this, "请选择出生日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name", nameValue);
                intent.putExtra("sex", sexValue);
                intent.putExtra("birth", birthValue);
                intent.putExtra("Pacing", pacingValue);
                intent.putExtra("PacingLead", pacingLeadValue);
                // The caller receives result code 10010 with the string extras name, sex, birth,
                // Pacing and PacingLead.
                setResult(10010, intent);
                finish();
            }
        }
    }

    /**
     * Builds a bottom sheet of eight lead rows plus a cancel button, all sharing one
     * PacingLeadSelectListener that gets this activity and the dialog. onClick opens it only after
     * checking that pacingValue isn't "0".
     */
    private void showPacingLeadDialog(){
        View personView = LayoutInflater.from(this).inflate(R.layout.set_qibo_lead, null);
        RelativeLayout i1 = (RelativeLayout) personView.findViewById(R.id.relative_i1);
        RelativeLayout i2 = (RelativeLayout) personView.findViewById(R.id.relative_i2);
        RelativeLayout v1 = (RelativeLayout) personView.findViewById(R.id.relative_v1);
        RelativeLayout v2 = (RelativeLayout) personView.findViewById(R.id.relative_v2);
        RelativeLayout v3 = (RelativeLayout) personView.findViewById(R.id.relative_v3);
        RelativeLayout v4 = (RelativeLayout) personView.findViewById(R.id.relative_v4);
        RelativeLayout v5 = (RelativeLayout) personView.findViewById(R.id.relative_v5);
        RelativeLayout v6 = (RelativeLayout) personView.findViewById(R.id.relative_v6);
        TextView share_cancel_btn = (TextView) personView.findViewById(R.id.share_cancel_btn);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(personView);
        dialog.show();
        PacingLeadSelectListener pacingLeadSelectListener = new PacingLeadSelectListener(this, dialog);
        i1.setOnClickListener(pacingLeadSelectListener);
        i2.setOnClickListener(pacingLeadSelectListener);
        v1.setOnClickListener(pacingLeadSelectListener);
        v2.setOnClickListener(pacingLeadSelectListener);
        v3.setOnClickListener(pacingLeadSelectListener);
        v4.setOnClickListener(pacingLeadSelectListener);
        v5.setOnClickListener(pacingLeadSelectListener);
        v6.setOnClickListener(pacingLeadSelectListener);
        share_cancel_btn.setOnClickListener(pacingLeadSelectListener);
        Window pacingLeadWindow = dialog.getWindow();
        pacingLeadWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = pacingLeadWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        pacingLeadWindow.setAttributes(lp);
    }

    /**
     *  选择日期dialog
     */
    private void showBirthDatePicker(List<Integer> date) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(this);
        // Year, month and day from the list are each lowered by one before they reach the builder;
        // for a list of 1970, 1, 1 the builder gets 1969, 0, 0.
        builder.setOnDateSelectedListener(new BirthDateSetListener(this))
        	   .setSelectedYear(date.get(0) - 1).setSelectedMonth(date.get(1) - 1).setSelectedDay(date.get(2) - 1);
        builder.setMaxYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; in March, for example, the
        // maximum month becomes 2 + 1 = 3.
        builder.setMaxMonth(calendar.get(Calendar.MONTH) + 1);
        builder.setMaxDay(calendar.get(Calendar.DAY_OF_MONTH));
        builder.limitYear();
        builder.limitMonth();
        builder.limitDay();
        // The dialog is kept in the field, and each tap on the date row replaces it with a new
        // one.
        dialog = builder.create();
        dialog.show();
    }

}
