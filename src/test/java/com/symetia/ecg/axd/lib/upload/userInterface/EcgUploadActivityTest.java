package com.symetia.ecg.axd.lib.upload.userInterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alpha.knxmodule.KnxModule;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivityTest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import ecgrecorder.EcgRecorderStandIn;
import ecgserver.EcgServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From JS's call, on the recorder and server stand-ins: mode "0" collects two recordings, exits and uploads
 * both on the upload screen; mode "1" uploads its capture at once. The server stores each, and JS gets the ids
 * it assigned; a stopped server is a failure, which JS does not hear, and the retry goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class EcgUploadActivityTest {
    private final List<Object> answers = new ArrayList<>();
    private ActivityController<EcgCollectingActivity> controller;
    private EcgCollectingActivity screen;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        EcgServerStandIn.stop();
    }

    @Test
    public void modeZeroUploadsBothRecordingsOnTheUploadScreen() throws Exception {
        collect("0", null);
        for (String count : new String[]{"( 1 )", "( 2 )"}) {
            screen.findViewById(R.id.wr_digestPicture).performClick();
            await(() -> count.equals(((TextView) screen.findViewById(R.id.wr_ecg_bin_file_count)).getText().toString()), 100000);
        }
        screen.findViewById(R.id.wr_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EcgUploadActivity upload = Robolectric.buildActivity(EcgUploadActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(2, upload.ecgDataList.size());

        // a stopped server: the upload fails, which JS does not hear; the server back, both go up
        EcgServerStandIn.stop();
        upload.requestLocationAndUpload();
        await(() -> upload.uploadFailedDialog.isShowing(), 20000);
        assertTrue(upload.uploadResponses.isEmpty());
        startServer();
        for (int row = 0; row < 2; row++) {
            upload.selectedIndex = row;
            upload.requestLocationAndUpload();
            int uploaded = row + 1;
            await(() -> upload.uploadResponses.size() == uploaded, 20000);
        }
        assertTrue(answers.isEmpty());
        upload.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // JS's one answer: the ids the server gave (from 1001 again since its restart), each of a stored copy
        assertEquals(Collections.singletonList("1001,1002"), answers);
        // the responses go to this app alone
        List<Intent> sent = shadowOf(upload.getApplication()).getBroadcastIntents();
        assertEquals(upload.getPackageName(), sent.get(sent.size() - 1).getPackage());
        for (int row = 0; row < 2; row++) {
            assertArrayEquals(Files.readAllBytes(Path.of(upload.ecgDataList.get(row).getPath())),
                    Files.readAllBytes(EcgServerStandIn.running().recording(String.valueOf(1001 + row)).toPath()));
        }
    }

    @Test
    public void modeOneUploadsTheCaptureAtOnce() throws Exception {
        collect("1", "头晕、黑蒙");
        screen.findViewById(R.id.wr_digestPicture).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100000); // the upload confirm dialog
        Dialog confirm = ShadowDialog.getLatestDialog();

        // a stopped server: the upload fails and the dialog offers it again, which JS does not hear; the retry goes up
        EcgServerStandIn.stop();
        confirm.findViewById(R.id.wr_btn_commit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing(), 20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        startServer();
        ShadowDialog.getLatestDialog().findViewById(R.id.wr_btn_commit).performClick();
        await(() -> !answers.isEmpty(), 20000);
        assertEquals(Collections.singletonList("1001"), answers);
        assertTrue(EcgServerStandIn.running().recording("1001").isFile());
    }

    private static void startServer() throws Exception {
        EcgServerStandIn.start(new JSONObject().fluentPut("store", "target/ecg-server-k7"));
    }

    /** The server and a recorder playing 60 bpm; JS's call in mode, and the collecting screen it opens, connected. */
    private void collect(String mode, String physSign) throws Exception {
        startServer();
        EcgRecorderStandIn.install(new JSONObject().fluentPut("samples", "example/knx-ecg-60bpm.txt"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KnxModule module = new KnxModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        JSONObject user = new JSONObject().fluentPut("userId", "u1").fluentPut("name", "张三").fluentPut("sex", "1")
                .fluentPut("birthday", "1980-05-06").fluentPut("phoneNumber", "13800000000").fluentPut("physSign", physSign);
        module.jsmethod_collection(new JSONObject().fluentPut("ecg_mode", mode).fluentPut("ecg_user_info", user), new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        screen = (controller = EcgCollectingActivityTest.openScreen(started)).get();
        EcgCollectingActivityTest.awaitRecorder(screen);
    }
}
