/*
 * Collects the user's symptoms, free-text notes and pacemaker status for a finished ECG recording
 * handed in by the launching Intent, then uploads the recording with that information and the
 * device location. onCreate reads the user info and recording, wires the views, and prefills the
 * notes and pacemaker choice. The upload button runs confirmUpload, which checks note length,
 * stores the pacemaker choice and, once the user confirms, either requests location and storage
 * permissions or calls submitUpload at once. submitUpload builds the symptom text and passes
 * everything to UploadEcgTools; success broadcasts the result and finishes, and failure offers a
 * retry. The back key and the give-up text lead to the same give-up confirmation.
 */
package com.symetia.ecg.axd.lib.upload.userInterface;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.tools.OnUploadEcgListener;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

import java.util.ArrayList;
import java.util.Collections;

public class NormalModeUploadActivity extends Activity implements View.OnClickListener {
    SelfDialogs uploadDialog; // 确认上传dialog
    SelfDialogs uploadFailDialog;// 上传失败dialog
    SelfDialogs giveUpDialog; //放弃上传dialog
    private EcgUserInfo userInfo; // 用户基本信息
    private ECGData ecgData; // 数据源
    private RelativeLayout returnLayout; // 返回键布局
    private Button startCollectingButton; // 上传按钮
    private RelativeLayout physicalConditionLayout; // 自身状况布局
    private TextView physicalStateText; // 自身状况文本
    private Button playbackButton; // 回放按钮
    private TextView titleText;
    private TextView giveUpLoadText; // 放弃上传 文本
    private ImageView doctorBackImage; // 医生返回图标
    private String symptomText = "";
    private String otherText;
     EditText otherEdit;
    TextView countText;
     RadioButton yesRadio;
     RadioButton noRadio;
     RadioButton unknownRadio;
    private CheckBox noDiscomfortBox;
    private CheckBox backPainBox;
    private CheckBox upperAbdomenPainBox;
    private CheckBox headDizzyBox;
    private CheckBox breathingDifficultyBox;
    private CheckBox weaknessBox;
    private CheckBox nauseaBox;
    private CheckBox heartRegionDiscomfortBox;
    private CheckBox sweatBox;
    private CheckBox chestOppressionBox;
    private CheckBox palpitationBox;
    private CheckBox hemoptysisBox;
    String remark;
     /**
      * Pacemaker status as text: "1", "0" or "-1". It starts as "-1", may be overwritten in
      * onCreate from userInfo and in confirmUpload from the checked radio, and is parsed with
      * Integer.parseInt in submitUpload, so it must always hold an integer's text.
      */
     String pacemakerInd = "-1";

    private String defaultPacemaker = "1";

    /**
     * Keeps the counter below the notes box in step with its contents. It only shows the count;
     * the 100-character limit is enforced later in confirmUpload.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable arg0) {
            // Counts every character, spaces included, the same measure confirmUpload uses. Typing
            // "abc" shows "3/100".
            int number = arg0.length();
            countText.setText("" + number + "/100"); // 显示已输入字数
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_normal_mode_upload);
        // 解析上个activity传递的参数：用户信息、心电数据
        Intent intent = getIntent();
        // These extra keys must match the ones the launching screen uses. ecgData goes to playback
        // and upload unchanged, and userInfo receives the symptom text and pacemaker value before
        // the upload.
        userInfo = (EcgUserInfo) intent.getSerializableExtra("ecg_user_info");
        ecgData = intent.getParcelableExtra("ecg_finish_data");
        // 控件初始化
        returnLayout = findViewById(R.id.activity_editpassword_return);
        // The return layout is hidden, so its click listener below only fires if something shows
        // it again; the back key is handled in onKeyDown.
        returnLayout.setVisibility(View.GONE);
        physicalConditionLayout = findViewById(R.id.electrocardiogram_physicalCondition);
        physicalStateText = findViewById(R.id.electrocardiogram_physical_state);
        startCollectingButton = findViewById(R.id.electrocardiogram_startCollecting);
        otherEdit = findViewById(R.id.et_other);
        countText = findViewById(R.id.tv_num);
        yesRadio = findViewById(R.id.yes);
        noRadio = findViewById(R.id.no);
        unknownRadio = findViewById(R.id.not_know);

        doctorBackImage = findViewById(R.id.doctor_back);
        doctorBackImage.setVisibility(View.GONE);

        noDiscomfortBox = findViewById(R.id.ecgHeartRate_CheckBox1);
        backPainBox = findViewById(R.id.ecgHeartRate_CheckBox2);
        upperAbdomenPainBox = findViewById(R.id.ecgHeartRate_CheckBox3);
        headDizzyBox = findViewById(R.id.ecgHeartRate_CheckBox4);
        breathingDifficultyBox = findViewById(R.id.ecgHeartRate_CheckBox5);
        weaknessBox = findViewById(R.id.ecgHeartRate_CheckBox6);
        nauseaBox = findViewById(R.id.ecgHeartRate_CheckBox7);
        heartRegionDiscomfortBox = findViewById(R.id.ecgHeartRate_CheckBox8);
        sweatBox = findViewById(R.id.ecgHeartRate_CheckBox9);
        chestOppressionBox = findViewById(R.id.ecgHeartRate_CheckBox10);
        palpitationBox = findViewById(R.id.ecgHeartRate_CheckBox11);
        hemoptysisBox = findViewById(R.id.ecgHeartRate_CheckBox12);
        playbackButton = findViewById(R.id.btn_ecg_playblack);//回放按钮
        giveUpLoadText = findViewById(R.id.tv_ecg_giveup_load);
        // The give-up text is the visible way to leave without uploading.
        giveUpLoadText.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.Myname);
        titleText.setText("心电图上传");

        // The watcher is attached before the notes are prefilled further down, so a prefilled
        // value also updates the counter.
        otherEdit.addTextChangedListener(textWatcher);
// 添加点击事件监听器
        noDiscomfortBox.setOnClickListener(this);
        // All twelve symptom boxes share this activity's onClick, which keeps "no discomfort"
        // exclusive of the other eleven.
        backPainBox.setOnClickListener(this);
        upperAbdomenPainBox.setOnClickListener(this);
        headDizzyBox.setOnClickListener(this);
        breathingDifficultyBox.setOnClickListener(this);
        weaknessBox.setOnClickListener(this);
        nauseaBox.setOnClickListener(this);
        heartRegionDiscomfortBox.setOnClickListener(this);
        sweatBox.setOnClickListener(this);
        chestOppressionBox.setOnClickListener(this);
        palpitationBox.setOnClickListener(this);
        hemoptysisBox.setOnClickListener(this);

        //设置默认值，无明显不适
        noDiscomfortBox.setChecked(true);
        // Setting checked state in code does not run onClick, so the checked text color has to be
        // applied here by hand.
        noDiscomfortBox.setTextColor(Color.parseColor("#ffffff"));
        // 点击开始上传事件
        startCollectingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmUpload(NormalModeUploadActivity.this);
            }
        });

        // 点击返回按钮事件
        returnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showGiveUpDialog();
            }
        });

        physicalConditionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // 点击了放弃上传
        giveUpLoadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showGiveUpDialog();
            }
        });

        playbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });

        // Prefills the notes with any physSign text already carried by userInfo, so it can be
        // edited before uploading.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhysSign())) {
            otherEdit.setText(userInfo.getPhysSign());
        }
        // The pacemaker value is turned into text, for example 1 becomes "1", and compared with
        // the three known codes. Any other value, say 2, is kept as "2" with no radio checked. If
        // the user then checks none, submitUpload sends 2.
        if (userInfo != null && !TextUtils.isEmpty("" + userInfo.getPacemakerInd())) {
            //有值，"0"是无，"1"是有，"-1"是未知
            pacemakerInd = "" + userInfo.getPacemakerInd();
            if ("0".equals(pacemakerInd)) {
                noRadio.setChecked(true);
            } else if ("1".equalsIgnoreCase(pacemakerInd)) {
                yesRadio.setChecked(true);
            } else if ("-1".equalsIgnoreCase(pacemakerInd)) {
                unknownRadio.setChecked(true);
            }
        }
    }

    /**
     * 放弃上传
     */
    final void showGiveUpDialog() {
        // A new dialog is built on each call and kept in the field so its button listeners can
        // dismiss it. Confirming sets RESULT_OK and finishes, discarding the recording without
        // uploading it.
        giveUpDialog = new SelfDialogs(this, true, "#03C874");
        giveUpDialog.setMessageText("确定放弃已采集的数据？");
        giveUpDialog.setNotice(false, getString(R.string.wr_ecg_give_up_notice_content));
        giveUpDialog.setYesButton("放弃", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                giveUpDialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        giveUpDialog.setNoButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                giveUpDialog.dismiss();
            }
        });
        giveUpDialog.show();
    }

    /**
     * 跳转到回放页面
     */
    protected final void startPlayback() {
        // Needs a non-null ecgData, since toString is called on it here.
        Log.i("blb", "upload size:" + ecgData.toString());
        Intent intent = new Intent(this, EcgPlaybackActivity.class);
        // Passes the recording unchanged, with a true isuploadactivity flag. startActivity is used
        // rather than finishing, so this screen and its selections remain when playback closes.
        intent.putExtra("ecg_source_obj", ecgData);
        intent.putExtra("isuploadactivity", true);
        startActivity(intent);
    }

    /**
     * 提交上传
     */
    final void submitUpload() {

        // The location may be null, for example when no fix is available. It is only logged when
        // present but is passed to uploadEcg either way.
        Location location = LoactionUtils.getInstance(this).getLngAndLat();
        if (location != null) {
            Log.v("location:--->", location.getLongitude() + "---" + location.getLatitude());
        }
        // info and userInfo are the same object, so setPhysSign below and setPacemakerInd on
        // userInfo both change the object that is uploaded.
        EcgUserInfo info = userInfo;
        // 自身状况
        String physSign = "";
        // When "no discomfort" is checked, only that phrase is used and the other boxes are not
        // read. Otherwise the phrases follow this fixed order, not the order of clicks. Back pain
        // plus nausea gives "肩背不适；恶心、呕吐；", each phrase ending in a full-width semicolon.
        if (noDiscomfortBox.isChecked()) {
            physSign += "无明显不适；";
        } else {
            // 肩背不适
            if (backPainBox.isChecked()) {
                physSign += "肩背不适；";
            }
            // 上腹痛
            if (upperAbdomenPainBox.isChecked()) {
                physSign += "上腹痛；";
            }
            // 头晕、黑蒙
            if (headDizzyBox.isChecked()) {
                physSign += "头晕、黑蒙；";
            }
            // 呼吸困难
            if (breathingDifficultyBox.isChecked()) {
                physSign += "呼吸困难；";
            }
            // 乏力
            if (weaknessBox.isChecked()) {
                physSign += "乏力；";
            }
            // 恶心、呕吐
            if (nauseaBox.isChecked()) {
                physSign += "恶心、呕吐；";
            }
            // 咽部不适
            if (heartRegionDiscomfortBox.isChecked()) {
                // This box adds the throat-discomfort phrase to the text.
                physSign += "咽部不适；";
            }
            // 大汗
            if (sweatBox.isChecked()) {
                physSign += "大汗；";
            }
            // 胸闷、胸痛
            if (chestOppressionBox.isChecked()) {
                physSign += "胸闷、胸痛；";
            }
            // 心悸、心慌
            if (palpitationBox.isChecked()) {
                physSign += "心悸、心慌；";
            }

            // 咳血
            if (hemoptysisBox.isChecked()) {
                physSign += "咳血；";
            }
        }

        // Holds the symptom phrases alone, taken before the notes are appended.
        symptomText = physSign;
        // The notes are trimmed before sending, while confirmUpload measures the untrimmed text.
        // Leading or trailing spaces count toward the 100-character limit but are not uploaded.
        otherText = otherEdit.getText().toString().trim();
        if (TextUtils.isEmpty(otherText)) { // 非空和非null判断
            otherText = "";
        }
        // The notes follow the last symptom separator directly. If no box is checked, for example
        // after unchecking every symptom, only the notes are sent, or an empty string if there are
        // none.
        physSign += otherText;
        info.setPhysSign(physSign); //自身状况+其他
        // Integer.parseInt accepts "1", "0", "-1" or any other integer text that came from
        // userInfo.
        userInfo.setPacemakerInd(Integer.parseInt(pacemakerInd));
        // The upload result arrives through the listener. Success and failure are the only two
        // outcomes handled here.
        new UploadEcgTools().uploadEcg(location, ecgData, userInfo, new OnUploadEcgListener() {
            @Override
            public void onSuccess(UploadEcgResponse ecgResponse) {
                // Success sends two broadcasts limited to this app's package. The first carries a
                // fresh response with only the code and message, under
                // ecg_upload_one_finish_notice. The second carries the full response in a
                // one-element list, under ecg_upload_finish_notice. The screen then finishes
                // without setting a result.
                sendUploadResult(NormalModeUploadActivity.this, ecgResponse.getRet_code(), ecgResponse.getErr_msg());
                sendBroadcast(new Intent("com.dallatec.collect_upload.result").setPackage(getPackageName()).putParcelableArrayListExtra("ecg_upload_finish_notice", new ArrayList<>(Collections.singletonList(ecgResponse))));
                finish();
            }

            @Override
            public void onError(String msg) {
                // Failure keeps the screen open and shows the message with a retry option.
                showUploadFailDialog(msg);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1005 is the request code used in confirmUpload, where location and storage are asked for
        // together, in that order.
        if (requestCode == 1005) {
            // Fewer than two results, as when the request is interrupted and an empty array is
            // returned, are ignored and nothing is uploaded.
            if (grantResults.length < 2) return;
            // 请求权限通过
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(NormalModeUploadActivity.this, "开启权限成功", Toast.LENGTH_SHORT).show();
                submitUpload();
            } else {
                // 请求权限被拒绝，禁止不再询问时
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!shouldShowRequestPermissionRationale) {
                    // The dialog cannot be dismissed by tapping outside it. "Cancel" leaves the
                    // user on this screen, where upload can be pressed again.
                    new AlertDialog.Builder(this)
                            .setTitle("存储权限不可用")
                            .setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置")
                            .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转到开启界面
                                    openAppSettings(NormalModeUploadActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();

                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 上传失败提示框
     */
    public final void showUploadFailDialog(String content) {
        // Like the other dialogs, this one is rebuilt on every failure and kept in the field for
        // its listeners. content is the error text from onError.
        uploadFailDialog = new SelfDialogs(this, true, "#03C874");
        uploadFailDialog.setMessageText("上传失败");
        uploadFailDialog.setNotice(true, content);
        uploadFailDialog.setRightAligned();
        uploadFailDialog.setYesButton("重试", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadFailDialog.dismiss();
                // Retry calls submitUpload directly, without checking permissions again. It
                // rebuilds the symptom text from the boxes' current state.
                submitUpload();
            }
        });
        uploadFailDialog.setNoButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadFailDialog.dismiss();
                // Cancel after a failure ends the screen with RESULT_OK, the same result code as
                // giving up.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        uploadFailDialog.show();
    }

    @Override
    public void onClick(View v) {
        BluetoothAdapter.getDefaultAdapter();
        int id = v.getId();
        // Clicking "no discomfort" always leaves it checked, even when the click itself unchecked
        // it, so it cannot be cleared by tapping it. All eleven symptom boxes are cleared and
        // grayed.
        if (id == R.id.ecgHeartRate_CheckBox1) {
            noDiscomfortBox.setChecked(true);
            noDiscomfortBox.setTextColor(Color.parseColor("#ffffff"));
            backPainBox.setChecked(false);
            backPainBox.setTextColor(Color.parseColor("#717171"));
            upperAbdomenPainBox.setChecked(false);
            upperAbdomenPainBox.setTextColor(Color.parseColor("#717171"));
            headDizzyBox.setChecked(false);
            headDizzyBox.setTextColor(Color.parseColor("#717171"));
            breathingDifficultyBox.setChecked(false);
            breathingDifficultyBox.setTextColor(Color.parseColor("#717171"));
            weaknessBox.setChecked(false);
            weaknessBox.setTextColor(Color.parseColor("#717171"));
            nauseaBox.setChecked(false);
            nauseaBox.setTextColor(Color.parseColor("#717171"));
            heartRegionDiscomfortBox.setChecked(false);
            heartRegionDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            sweatBox.setChecked(false);
            sweatBox.setTextColor(Color.parseColor("#717171"));
            chestOppressionBox.setChecked(false);
            chestOppressionBox.setTextColor(Color.parseColor("#717171"));
            palpitationBox.setChecked(false);
            palpitationBox.setTextColor(Color.parseColor("#717171"));
            hemoptysisBox.setChecked(false);
            hemoptysisBox.setTextColor(Color.parseColor("#717171"));
        } else if (id == R.id.ecgHeartRate_CheckBox2) {
            // By the time onClick runs, the clicked box has already toggled, so the color chosen
            // below reflects its new state. Any symptom click clears "no discomfort". Unchecking
            // the last symptom leaves all twelve boxes unchecked.
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (backPainBox.isChecked()) {
                backPainBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                backPainBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox3) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (upperAbdomenPainBox.isChecked()) {
                upperAbdomenPainBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                upperAbdomenPainBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox4) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (headDizzyBox.isChecked()) {
                headDizzyBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                headDizzyBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox5) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (breathingDifficultyBox.isChecked()) {
                breathingDifficultyBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                breathingDifficultyBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox6) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (weaknessBox.isChecked()) {
                weaknessBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                weaknessBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox7) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (nauseaBox.isChecked()) {
                nauseaBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                nauseaBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox8) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (heartRegionDiscomfortBox.isChecked()) {
                heartRegionDiscomfortBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                heartRegionDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox9) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (sweatBox.isChecked()) {
                sweatBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                sweatBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox10) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (chestOppressionBox.isChecked()) {
                chestOppressionBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                chestOppressionBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox11) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (palpitationBox.isChecked()) {
                palpitationBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                palpitationBox.setTextColor(Color.parseColor("#717171"));
            }
        } else if (id == R.id.ecgHeartRate_CheckBox12) {
            if (noDiscomfortBox.isChecked()) {
                noDiscomfortBox.setChecked(false);
                noDiscomfortBox.setTextColor(Color.parseColor("#717171"));
            }
            if (hemoptysisBox.isChecked()) {
                hemoptysisBox.setTextColor(Color.parseColor("#ffffff"));
            } else {
                hemoptysisBox.setTextColor(Color.parseColor("#717171"));
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 处理返回按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here sends back presses to the give-up confirmation instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 校验输入并弹出确认上传框
     */
    static void confirmUpload(final NormalModeUploadActivity activity) {
        // Checks the untrimmed notes. 101 characters shows a toast and returns before the
        // pacemaker field or any dialog is touched.
        if (activity.otherEdit.getText().toString().length() > 100) {
            Toast.makeText(activity, "不能超过100个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // 起搏器："1"是有，"0"是无，"-1"是未知
        if (activity.yesRadio.isChecked()) {
            activity.pacemakerInd = "1";
        } else if (activity.noRadio.isChecked()) {
            activity.pacemakerInd = "0";
        } else if (activity.unknownRadio.isChecked()) {
            activity.pacemakerInd = "-1";
        }
        // The dialog is stored on the activity so this static method's listeners can dismiss it.
        activity.uploadDialog = new SelfDialogs(activity, true, "#03C874");
        activity.uploadDialog.setMessageText("确定上传给医生评估?");
        activity.uploadDialog.setNotice(false, activity.getString(R.string.ecg_upload_notice_content));
        activity.uploadDialog.setYesButton("上传", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.uploadDialog.dismiss();
                //请求定位和写文件权限
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有授权：请求权限
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
                } else {
                    //已授权
                    activity.submitUpload();
                }
            }
        });
        activity.uploadDialog.setNoButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.uploadDialog.dismiss();
            }
        });
        activity.uploadDialog.show();
    }

    /**
     * 跳转到应用详情设置页
     */
    static void openAppSettings(NormalModeUploadActivity activity) {
        // Opens the system details page for this app's own package so the user can grant
        // permissions there.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
        // The screen finishes right after opening settings, so the recording screen is closed when
        // the user comes back.
        activity.finish();
    }

    /**
     * 广播上传结果
     */
    static void sendUploadResult(NormalModeUploadActivity activity, String retCode, String errMsg) {
        // Builds a new response holding only the code and message, not the full server response,
        // and limits delivery to this app's package.
        Intent intent = new Intent("com.dallatec.collect_upload.result").setPackage(activity.getPackageName());
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code(retCode);
        response.setErr_msg(errMsg);
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }
}
