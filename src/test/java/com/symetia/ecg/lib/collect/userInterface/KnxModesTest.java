package com.symetia.ecg.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.alibaba.fastjson.JSONObject;

import ecgrecorder.EcgRecorderStandIn;

import java.lang.reflect.Field;

/** K6: the collecting screen's other modes, entered through its mode menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class KnxModesTest {
    EcgCollectingActivity screen;

    void openScreen() {
        ECGGlobalSettings.setCollectMode(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EcgUserInfo user = new EcgUserInfo();
        user.setUserId("u1001");
        user.setName("张三");
        user.setSex("1");
        user.setBirthday("1980-05-06");
        user.setPhoneNumber("13800000000");
        Intent intent = new Intent().putExtra("ecg_user_info", user).putExtra("ecg_mode", "0");
        screen = Robolectric.buildActivity(EcgCollectingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickMode(int entry) {
        screen.findViewById(R.id.wr_switchHolter_Resting).performClick();
        screen.findViewById(entry).performClick();
    }

    /** Feeds the heart-rate stage 10 s of a four-lead signal at the given rate, 500 samples a second. */
    void feedHeartRate(int bpm) throws Exception {
        Field field = InteractMonitorData.class.getDeclaredField("mHandleCalHeartRate");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen.interactMonitor);
        int period = 500 * 60 / bpm;
        for (int i = 0; i < 5000; i++) {
            int p = i % period;
            short s = (short) (1200 * Math.exp(-Math.pow((p - 100) / 6.0, 2)) - 300 * Math.exp(-Math.pow((p - 110) / 5.0, 2))
                    + 250 * Math.exp(-Math.pow((p - 200) / 25.0, 2)));
            handler.obtainMessage(301, new short[][]{{s}, {s}, {s}, {s}}).sendToTarget();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    int alarms() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TutelageManager")) {
            if (item.msg.startsWith("alarm 2")) count++;
        }
        return count;
    }

    @Test
    public void tutelageAlarmsOnceForFastRateAndNotForNormal() throws Exception {
        ECGGlobalSettings.setObserverMode("0");
        openScreen();
        pickMode(R.id.wr_tutelageMode);
        assertEquals(9, screen.collectState);
        screen.findViewById(R.id.wr_digestPicture).performClick();
        assertEquals(10, screen.collectState);

        feedHeartRate(70);
        assertEquals("70", screen.heartRateText.getText().toString());
        assertEquals(0, alarms());

        feedHeartRate(120);
        assertEquals("120", screen.heartRateText.getText().toString());
        assertEquals(1, alarms());
    }

    void await(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void holterSendsTheUserInfoFrameToTheRecorder() throws Exception {
        ECGGlobalSettings.setObserverMode("0");
        JSONObject args = new JSONObject();
        args.put("samples", "example/knx-ecg-60bpm.txt");
        EcgRecorderStandIn.install(args);
        openScreen();
        await(() -> EcgRecorderStandIn.received.contains("aa5501030202000002cb") && screen.powerLevel == 4, 60000);
        pickMode(R.id.wr_holterMode);
        assertEquals(2, screen.collectState);
        screen.findViewById(R.id.wr_digestPicture).performClick();
        ((android.widget.TextView) screen.holterUserInfoDialog.findViewById(R.id.holter_info_name)).setText("李四");
        ((android.widget.TextView) screen.holterUserInfoDialog.findViewById(R.id.holter_info_age)).setText("45");
        screen.holterUserInfoDialog.findViewById(R.id.holter_info_submit).performClick();
        await(() -> screen.isPaused, 20000);
        String frame = EcgRecorderStandIn.received().get(EcgRecorderStandIn.received().size() - 1);
        // command 07, the name in GBK, birth year counted from 1900 (today's year less the age), month, day, male
        assertTrue(frame, frame.startsWith("aa550718"));
        assertEquals("c0eecbc4", frame.substring(10, 18));
        int birthYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 45 - 1900;
        assertEquals(String.format("%02x010101", birthYear), frame.substring(30, 38));
        assertTrue(screen.isPaused);
    }
}
