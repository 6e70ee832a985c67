package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;
import com.symetia.ecg.axd.lib.upload.tools.UploadEcgTools;
import com.symetia.ecg.axd.lib.utils.LoactionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Lists the finished ECG recordings passed in by intent and lets the user set a body condition.
 * Each record is uploaded one at a time, and rows are marked as uploaded.
 */
public class EcgUploadActivity extends Activity {

    private EcgUserInfo userInfo; // Store user information.
    RecyclerView ecgRecyclerView; // RecyclerView to display ECG data.
    private EcgListAdapter adapter; // Adapter for displaying ECG data in RecyclerView.
    private View bodyConditionGroup; // Group UI component displaying body condition.
    private TextView bodyConditionContentView; // Text view showing body condition content.
    private TextView finishCollectView; // TextView for finishing ECG collection.
    private Dialog loadingDialog; // Loading dialog displayed during operations.
    String bodyCondition; // Store the user's physical wellness status.
    String pacemakerInd = "-1"; // Indicator for pacemaker status.
    String physicalConditionString = ""; // Status of the heart's physical condition.
    ArrayList<UploadEcgResponse> uploadResponses; // List to store responses from ECG uploads.
    String physSign; // Store physical sign information.
    /**
     * Keyed by record file name. An absent key means the record was not uploaded in this screen.
     */
    LinkedHashMap<String, Boolean> uploadedStatus = new LinkedHashMap<>(); // Track upload statuses of ECG data.
    /**
     * Holds either the text "Infinity" or decimal count text. The count form is parsed into
     * remainingTimes in onCreate.
     */
    String maxUploadNum = ""; // Maximum number of allowed ECG uploads.
    /**
     * Meaningful only when maxUploadNum is not "Infinity". The upload button blocks only when this
     * is exactly 0.
     */
    int remainingTimes; // Number of remaining ECG uploads allowed.
    ArrayList<ECGData> ecgDataList; // List of ECG data to display.
    SelfDialogs uploadConfirmDialog; // Dialog for confirming ECG upload.
    /**
     * Row of the last tapped playback or upload button. Both openPlayback and uploadEcg2 read it,
     * so it must be set before either runs.
     */
    int selectedIndex; // Index of the selected ECG data for operations.
    TextView extraUploadTimesView; // Text view for displaying extra upload times.
    SelfDialogs uploadFailedDialog; // Dialog for upload failure notifications.
    String extraInfo;
    SelfDialogs exitDialog; // Dialog for exiting the ECG monitoring.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_upload_activity); // Load the activity layout.

        Intent intent = getIntent();
        userInfo = (EcgUserInfo) intent.getSerializableExtra("ecg_user_info"); // Retrieve user information from intent.
        // The list and max_upload_num extras must both be present, because size() and equals()
        // below are called on them without null checks.
        ecgDataList = intent.getParcelableArrayListExtra("ecg_finish_data_list"); // Get ECG data list from intent.
        maxUploadNum = intent.getStringExtra("max_upload_num"); // Get max upload number from intent.

        Log.i("blb", "upload size:" + ecgDataList.size()); // Log size of ECG data for uploads.

        extraUploadTimesView = (TextView) findViewById(R.id.knx_tv_extra_upload_times); // Initialize upload times view.

        ecgRecyclerView = (RecyclerView) findViewById(R.id.ecgRecycleView); // Initialize RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ecgRecyclerView.setLayoutManager(linearLayoutManager); // Set layout manager for RecyclerView.

        // Add divider for RecyclerView items.
        ecgRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new EcgListAdapter(); // Initialize adapter for RecyclerView.
        ecgRecyclerView.setAdapter(adapter); // Set adapter.
        adapter.notifyDataSetChanged(); // Notify adapter to refresh UI.

        // Toggle visibility based on ECG data availability.
        if (ecgDataList.size() == 0) {
            ecgRecyclerView.setVisibility(View.GONE);
            View emptyListView = findViewById(R.id.emptyList);
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            ecgRecyclerView.setVisibility(View.VISIBLE);
            View emptyListView = findViewById(R.id.emptyList);
            emptyListView.setVisibility(View.GONE);
        }

        bodyConditionGroup = (View) findViewById(R.id.body_condition_group); // Initialize body condition group.
        bodyConditionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle selection of body condition.
                Intent selectBodyConditionIntent = new Intent(EcgUploadActivity.this, SelectBodyConditionActivity.class);
                selectBodyConditionIntent.putExtra("body_condition", bodyCondition);
                selectBodyConditionIntent.putExtra("pacemaker_ind", userInfo.getPacemakerInd());
                selectBodyConditionIntent.putExtra("heart_physicalConditionString", physicalConditionString);
                selectBodyConditionIntent.putExtra("heart_physicalConditionEditText", physSign);
                selectBodyConditionIntent.putExtra("isSelectMode", "1");
                // onActivityResult acts on this request only when the result code is also 151.
                startActivityForResult(selectBodyConditionIntent, 151); // Start activity for result.
            }
        });

        finishCollectView = (TextView) findViewById(R.id.finish_collect); // Initialize finish collect view.
        finishCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // Finish the activity.
            }
        });

        bodyConditionContentView = (TextView) findViewById(R.id.body_condition_content); // Initialize body condition content view.

        // Dialog showing confirmation for ECG upload.
        uploadConfirmDialog = new SelfDialogs(this, true, "#03C874");
        uploadConfirmDialog.setMessageText("确定上传给医生评估?");
        uploadConfirmDialog.setNotice(false, getString(R.string.ecg_upload_notice_content));
        uploadConfirmDialog.setYesButton("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the upload process.
                uploadConfirmDialog.dismiss();
                // The loading dialog is cancelled in the upload result callback, for both success
                // and failure.
                loadingDialog.show();
                requestLocationAndUpload(); // Get location and initiate upload.
            }
        });
        uploadConfirmDialog.setNoButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle cancellation of upload.
                uploadConfirmDialog.dismiss(); // Dismiss the dialog.
            }
        });

        // Dialog showing upload failure notification.
        uploadFailedDialog = new SelfDialogs(this, false, "#03C874");
        uploadFailedDialog.setMessageText(getString(R.string.ecg_upload_file_failed_title));
        uploadFailedDialog.setNotice(true, getString(R.string.ecg_upload_file_failed_content));
        uploadFailedDialog.setYesButton(getString(R.string.wr_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle dismissal of failure notification.
                uploadFailedDialog.dismiss(); // Dismiss the dialog.
            }
        });

        // Dialog showing confirmation for exiting monitoring.
        exitDialog = new SelfDialogs(this, true, "#03C874");
        exitDialog.setMessageText("退出监测");
        exitDialog.setNotice(true, getString(R.string.wr_ecg_finish_upload_notice_content));
        exitDialog.setRightAligned();
        exitDialog.setYesButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // Finish the activity.
            }
        });
        exitDialog.setNoButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss(); // Dismiss the exit dialog.
            }
        });

        // Initialize loading dialog.
        View loadingView = LayoutInflater.from(this).inflate(getResources().getIdentifier("wr_loading_layout", "layout", getPackageName()), null);
        // The style and the loading layout are looked up by name at runtime, so they must exist
        // under these exact names in the app's resources.
        loadingDialog = new Dialog(this, getResources().getIdentifier("wr_common_dialog", "style", getPackageName())) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        loadingDialog.setCanceledOnTouchOutside(false); // Prevent dismissing the dialog when tapping outside.
        loadingDialog.setContentView(loadingView); // Set the content view of the dialog.
        Window window = loadingDialog.getWindow();
        View decorView = window.getDecorView(); // Get the decor view.
        decorView.setPadding(0, 0, 0, 0); // Set padding for the dialog.
        WindowManager.LayoutParams lp = window.getAttributes(); // Get layout parameters.
        lp.gravity = Gravity.CENTER; // Center the dialog.
        window.setAttributes(lp); // Apply the layout parameters.

        // Handle monitoring limits based on maximum upload number.
        String unlimited = "Infinity";
        // "Infinity" hides the counter. Any other value must be integer text, or parseInt throws
        // NumberFormatException. For example, "3" shows "3次" and sets remainingTimes to 3.
        if (maxUploadNum.equals(unlimited)) {
            extraUploadTimesView.setVisibility(View.GONE);
        } else {
            extraUploadTimesView.setVisibility(View.VISIBLE);
            String extraTimesTemp = "剩余心电评估服务：<font color='#03C874'>" + maxUploadNum + "次</font>";
            extraUploadTimesView.setText(Html.fromHtml(extraTimesTemp));
            remainingTimes = Integer.parseInt(maxUploadNum);
        }

        uploadResponses = new ArrayList<>(); // Initialize the upload responses list.

        // Retrieve physical sign information.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhysSign())) {
            physSign = userInfo.getPhysSign();
        }

        // Formatting the body condition.
        int condition = 10;
        // Text of 10 or more characters is shown as its first 6 plus "...". For example, 12
        // characters display as 6 characters and "...".
        bodyCondition = physSign != null ? physSign : "";
        String content = bodyCondition;
        if (bodyCondition.length() >= condition) {
            content = content.substring(0, 6) + "...";
        }
        bodyConditionContentView.setText(content); // Set the body condition content view.

        pacemakerInd = "" + userInfo.getPacemakerInd(); // Set pacemaker indicator.
    }

    /**
     * Called when the activity resumes.
     */
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume redraws rows whose uploaded state changed while this screen
        // was hidden.
        if (ecgDataList != null && ecgDataList.size() != 0) {
            ecgRecyclerView.setVisibility(View.VISIBLE); // Show RecyclerView.
            adapter.notifyDataSetChanged(); // Refresh data displayed.
            Log.i("blb", "refresh recycle view:" + ecgRecyclerView.getChildAt(0) + ", size:"); // Log recycle view status.
        } else {
            Log.i("blb", "no refresh data"); // Log if no data is available.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When both codes match, the returned intent must carry these extras. bodyCondition is
        // dereferenced, and pacemaker_ind is parsed with parseInt below.
        if (requestCode == 151 && resultCode == 151) {
            // Retrieve data from the body condition selection activity.
            bodyCondition = data.getStringExtra("select_body_condition");
            pacemakerInd = data.getStringExtra("pacemaker_ind");
            physicalConditionString = data.getStringExtra("heart_physicalConditionString");

            String content = bodyCondition;
            int condition = 10;

            // Here the cut keeps only the first 5 characters. For example, a 10-character
            // condition shows as 5 characters and "...".
            if (bodyCondition.length() >= condition) {
                content = content.substring(0, 5) + "...";
            }
            bodyConditionContentView.setText(content); // Update body condition content view.
            physSign = data.getStringExtra("heart_physicalConditionEditText");
            // userInfo receives the selected condition text, while physSign keeps the edit-text
            // extra. The upload request sends userInfo.
            userInfo.setPhysSign(bodyCondition);
            Log.i("blb", "heart_physicalConditionString" + physicalConditionString + "---body condition:" + bodyCondition + ", pacemakerInd:" + pacemakerInd);

            // Set the pacemaker indicator from the data received.
            userInfo.setPacemakerInd(Integer.parseInt(pacemakerInd));
        }
    }

    /**
     * Called when requesting permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both grantResults[0] and [1] are read, so this request code must be used with at least
        // two permissions.
        if (requestCode == 1005) {
            // Handle the result of the permission request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "打开权限成功", Toast.LENGTH_SHORT).show(); // Show success message.
                requestLocationAndUpload(); // Request location and upload ECG.
            } else {
                // A false result means the system will not show its own prompt again, so the only
                // remaining route is app settings. Otherwise the screen just closes.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // Show dialog to enable permissions.
                    new AlertDialog.Builder(EcgUploadActivity.this)
                            .setTitle("存储权限不可用")
                            .setMessage("请在-应用设置-权限-中，允许示例应用使用定位权限来获取地理位置")
                            .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Open application settings for permissions.
                                    openAppSettings(EcgUploadActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Handle cancel action.
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show(); // Show dialog.
                } else {
                    finish(); // Finish activity if permissions are not granted.
                }
            }
        }
    }

    // Request location and upload ECG data.
    final void requestLocationAndUpload() {
        // The location is read synchronously at the moment of upload. This is reached from the
        // confirm dialog and after a permission grant.
        LoactionUtils locactionUtils = LoactionUtils.getInstance(EcgUploadActivity.this);
        Location location = locactionUtils.getLngAndLat(); // Get the user's current location.
        uploadEcg2(location); // Call the upload method.
    }

    // Open ECG playback for the selected index.
    protected final void openPlayback() {
        Intent intent = new Intent(EcgUploadActivity.this, EcgPlaybackActivity.class);
        intent.putExtra("isuploadactivity", true);
        intent.putExtra("ecg_source_obj", ecgDataList.get(selectedIndex));
        startActivity(intent); // Start the playback activity.
    }

    /**
     * Upload ECG data to the server.
     *
     * @param location The location of the user.
     */
    private void uploadEcg2(Location location) {
        UploadEcgTools uploadEcgTools = new UploadEcgTools(); // Initialize upload tool.

        // The callback marks the record passed here, whatever row is selected when the result arrives.
        final ECGData uploadingData = ecgDataList.get(selectedIndex);
        uploadEcgTools.uploadEcg(location, uploadingData, userInfo, new UploadEcgResult() {

            @Override
            public void uploadResult(final boolean success, final String msg, final UploadEcgResponse response) {
                // The result is delivered on the network thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelled first, so the loading dialog closes whatever the outcome.
                        loadingDialog.cancel();
                        if (success) {
                            // Mark the record as uploaded.
                            uploadedStatus.put(uploadingData.getName(), true);
                            uploadResponses.add(response);
                            if (!"Infinity".equals(maxUploadNum)) {
                                remainingTimes--;
                                extraUploadTimesView.setText(Html.fromHtml("剩余心电评估服务：<font color='#03C874'>" + remainingTimes + "次</font>"));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Show failure dialog.
                            uploadFailedDialog.show();
                            // Besides the dialog, a failure is also broadcast to receivers outside
                            // this screen.
                            sendUploadFailedBroadcast(EcgUploadActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(); // Call the superclass method.
    }

    /**
     * On leaving, the responses of the recordings uploaded here go to the plug-in's caller.
     */
    @Override
    public void finish() {
        if (uploadResponses != null && !uploadResponses.isEmpty()) {
            sendBroadcast(new Intent("com.dallatec.collect_upload.result").setPackage(getPackageName()).putParcelableArrayListExtra("ecg_upload_finish_notice", uploadResponses));
        }
        super.finish();
    }

    /**
     * List adapter of ECG monitoring records.
     */
    final class EcgListAdapter extends RecyclerView.Adapter {  // 定义数据适配器，为RecyclerView服务

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = EcgUploadActivity.this.getApplicationContext();

            int recycleItemLayoutId = R.layout.wr_ecg_item;

            View view = LayoutInflater.from(context).inflate(recycleItemLayoutId, parent, false);
            EcgItemViewHolder ecgItemViewHolder = new EcgItemViewHolder(view);

            return ecgItemViewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final EcgItemViewHolder hd = (EcgItemViewHolder) holder;

            hd.indexView.setText(""+(position+1));

            String collectTime = ecgDataList.get(position).getName();
            // Drops the last 4 characters of the name. The rest must be decimal epoch milliseconds
            // for formatTime, and a name shorter than 4 characters throws here.
            collectTime = collectTime.substring(0, collectTime.length()-4);

            hd.collectTimeView.setText(formatTime(collectTime));

            // get() returns null for rows never uploaded. The null check avoids unboxing null.
            if (uploadedStatus.get(ecgDataList.get(position).getName()) != null && uploadedStatus.get(ecgDataList.get(position).getName())) {
                String upload_yes = "已上传";
                hd.uploadNoticeView.setText(upload_yes);
                hd.playbackButton.setVisibility(View.GONE);
                hd.uploadButton.setVisibility(View.GONE);
            } else {
                hd.uploadNoticeView.setText("");
                hd.playbackButton.setVisibility(View.VISIBLE);
                hd.uploadButton.setVisibility(View.VISIBLE);
            }

            // Listeners are rebound on every bind so that each one captures the position currently
            // shown by this holder.
            hd.playbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    openPlayback();
                }
            });
            hd.uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the limit check, so the chosen row is recorded even when the
                    // upload is refused.
                    selectedIndex = position;
                    // Inform the user if the limit has been reached.
                    if (!"Infinity".equals(maxUploadNum) && remainingTimes == 0) {
                        final SelfDialogs errorDialog = new SelfDialogs(EcgUploadActivity.this, true, "#03C874");
                        errorDialog.setMessageText(getString(R.string.upload_times_error_title));
                        errorDialog.setNotice(true, getString(R.string.upload_times_error_content));
                        errorDialog.setYesButton(getString(R.string.wr_i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show();
                        return;
                    }
                    uploadConfirmDialog.show();
                }
            });
        }

        @Override
        public final int getItemCount() {
            Log.i("blb", "item count :" + ecgDataList.size());
            return ecgDataList.size();
        }

        final class EcgItemViewHolder extends RecyclerView.ViewHolder {  // ViewHolder，初始化自定义布局的各个item子组件

            TextView indexView;
            TextView collectTimeView;
            TextView uploadNoticeView;
            Button playbackButton;
            Button uploadButton;

            public EcgItemViewHolder(View view) {
                super(view);
                indexView = (TextView) view.findViewById(R.id.head_index);
                collectTimeView = (TextView) view.findViewById(R.id.ecg_collect_time);
                uploadNoticeView = (TextView) view.findViewById(R.id.upload_notice);
                playbackButton = (Button) view.findViewById(R.id.playback_ecg);
                uploadButton = (Button) view.findViewById(R.id.upload_ecg);

            }
        }
    }

    /**
     * Takes epoch milliseconds as decimal text and formats them in the device's default time zone.
     * Null, empty or the literal "null" give "". Other non-numeric text throws
     * NumberFormatException. For example, "0" gives 1970-01-01 00:00:00 in UTC.
     */
    public static String formatTime(String time) {
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(Long.valueOf(time));
        return myFmt.format(date);
    }

    // Handle key down events.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of closing the screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog.show(); // Show exit confirmation dialog.
            return true; // Return true to indicate event handled.
        }
        return super.onKeyDown(keyCode, event);
    }

    // Check whether an active network connection is available.
    static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context or when there is no active network.
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // Open the application details settings and close this activity.
    static void openAppSettings(EcgUploadActivity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The activity finishes right after launching settings, so it is gone before request 123
        // could return a result.
        activity.startActivityForResult(intent, 123);
        activity.finish();
    }

    // Show the upload failure dialog with the given message.
    static void showUploadFailedDialog(final EcgUploadActivity activity, String message) {
        // Replaces the dialog built in onCreate. Later show() calls on uploadFailedDialog display
        // this message.
        activity.uploadFailedDialog = new SelfDialogs(activity, false, "#03C874");
        activity.uploadFailedDialog.setMessageText(activity.getString(R.string.ecg_upload_file_failed_title));
        activity.uploadFailedDialog.setNotice(true, message);
        activity.uploadFailedDialog.setYesButton(activity.getString(R.string.wr_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.uploadFailedDialog.dismiss();
            }
        });
        activity.uploadFailedDialog.show();
    }

    // Broadcast that the upload failed.
    static void sendUploadFailedBroadcast(EcgUploadActivity activity) {
        // Receivers registered for this action get the response object under the extra key below,
        // with a fixed ret code and message.
        Intent intent = new Intent("com.dallatec.collect_upload.result").setPackage(activity.getPackageName());
        UploadEcgResponse response = new UploadEcgResponse();
        response.setRet_code("11216");
        response.setErr_msg("上传失败");
        intent.putExtra("ecg_upload_one_finish_notice", response);
        activity.sendBroadcast(intent);
    }


}
