package com.symetia.ecg.axd.lib.upload.userInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import ecgserver.EcgServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K7: two recordings uploaded to the server; on leaving, their ids go out to the plug-in; a stopped server is a failure notice. */
@RunWith(RobolectricTestRunner.class)
public class EcgUploadActivityTest {
    private final List<UploadEcgResponse> finished = new ArrayList<>();
    private final List<UploadEcgResponse> single = new ArrayList<>();

    @After
    public void stopServer() {
        EcgServerStandIn.stop();
    }

    @Test
    public void uploadsBothRecordingsAndHandsOnTheirIds() throws Exception {
        EcgServerStandIn.start(new JSONObject().fluentPut("store", "target/ecg-server-k7"));
        EcgUploadActivity activity = open();
        for (int row = 0; row < 2; row++) {
            activity.selectedIndex = row;
            activity.requestLocationAndUpload();
            int uploaded = row + 1;
            waitFor(() -> activity.uploadResponses.size() == uploaded);
        }
        assertEquals(2, activity.uploadResponses.size());
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, finished.size());
        for (int i = 0; i < 2; i++) {
            File stored = EcgServerStandIn.running().recording(finished.get(i).getEcgId());
            assertArrayEquals(Files.readAllBytes(new File("example/knx-views-ecg" + (i + 1) + ".bin").toPath()), Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void aStoppedServerIsAFailureNotice() throws Exception {
        EcgServerStandIn.start(new JSONObject().fluentPut("store", "target/ecg-server-k7"));
        EcgServerStandIn.stop();
        EcgUploadActivity activity = open();
        activity.selectedIndex = 0;
        activity.requestLocationAndUpload();
        waitFor(() -> !single.isEmpty());
        assertEquals("11216", single.get(0).getRet_code());
        assertTrue(activity.uploadFailedDialog.isShowing());
        assertTrue(activity.uploadResponses.isEmpty());
    }

    private EcgUploadActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ArrayList<UploadEcgResponse> list = intent.getParcelableArrayListExtra("ecg_upload_finish_notice");
                if (list != null) finished.addAll(list);
                UploadEcgResponse one = intent.getParcelableExtra("ecg_upload_one_finish_notice");
                if (one != null) single.add(one);
            }
        }, new IntentFilter("com.dallatec.collect_upload.result"));
        EcgUserInfo user = new EcgUserInfo();
        user.setName("Test");
        user.setSex("1");
        user.setPacemakerInd(0);
        ArrayList<ECGData> recordings = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String path = new File("example/knx-views-ecg" + i + ".bin").getAbsolutePath();
            recordings.add(new ECGData("176584320000" + i + ".bin", path, 0, "00:11:22:33:44:55", "2.18", "", "", "", "", "", "", "", "", "0", ""));
        }
        Intent intent = new Intent().putExtra("ecg_user_info", user).putParcelableArrayListExtra("ecg_finish_data_list", recordings)
                .putExtra("max_upload_num", "Infinity");
        return Robolectric.buildActivity(EcgUploadActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
