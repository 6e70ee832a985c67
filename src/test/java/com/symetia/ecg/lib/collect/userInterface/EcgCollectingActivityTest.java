package com.symetia.ecg.lib.collect.userInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothDeviceManager;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ecgrecorder.EcgRecorderStandIn;
import ecgserver.EcgServerStandIn;

/** On the recorder stand-in: search and connect; leads, heart rate and the saved .bin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class EcgCollectingActivityTest {
    private ActivityController<EcgCollectingActivity> screen;

    private EcgCollectingActivity open(String samples) throws Exception {
        JSONObject args = new JSONObject();
        args.put("samples", samples);
        EcgRecorderStandIn.install(args);
        JSONObject server = new JSONObject();
        server.put("store", "target/ecg-server");
        EcgServerStandIn.start(server);
        screen = openScreen();
        return screen.get();
    }

    /** Opens the collecting screen as KnxModule does: Bluetooth on, location granted, a full user, mode 0. */
    public static ActivityController<EcgCollectingActivity> openScreen() throws Exception {
        return openScreen(null);
    }

    /** Opens the collecting screen with the intent KnxModule started (null: a full user, mode 0), Bluetooth on, location granted. */
    public static ActivityController<EcgCollectingActivity> openScreen(Intent started) throws Exception {
        // A closed screen's link goes on in background threads (status retries, the server's reply) and writes
        // through the bridge's singletons: a fresh pair for each screen keeps those writes from a later recorder.
        for (Class<?> type : new Class<?>[]{BluetoothIBridgeAdapter.class, BluetoothDeviceManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ECGGlobalSettings.setCollectMode(true);
        if (started != null) return Robolectric.buildActivity(EcgCollectingActivity.class, started).setup();
        EcgUserInfo user = new EcgUserInfo();
        user.setUserId("u1");
        user.setName("张三");
        user.setSex("1");
        user.setBirthday("1980-05-06");
        user.setPhoneNumber("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcgCollectingActivity.class)
                .putExtra("ecg_user_info", user).putExtra("ecg_mode", "0");
        return Robolectric.buildActivity(EcgCollectingActivity.class, intent).setup();
    }

    /** The screen closes, and with it the link and its timers. */
    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Lets the main looper run until the condition holds, at most ms; tells whether it holds. */
    public static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits until the screen shows its recorder connected and the battery read, which the next steps need; fails if not within the bound. */
    public static void awaitRecorder(EcgCollectingActivity screen) throws InterruptedException {
        assertTrue("recorder connected, battery read", await(() -> screen.findViewById(R.id.loading_gifview).getVisibility() == View.GONE
                && screen.powerLevel == 4, 60000));
    }

    private static String text(EcgCollectingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findsAndConnectsTheRecorder() throws Exception {
        EcgCollectingActivity activity = open("example/knx-ecg-60bpm.txt");
        await(() -> EcgRecorderStandIn.received.contains("aa55aa0800005d"), 40000);
        assertEquals("已连接", activity.bluetoothStatusText.getText().toString());
        assertTrue(EcgRecorderStandIn.received.contains("aa55aa0800005d"));
    }

    @Test
    public void detectsHeartRateAndSavesTheRecording() throws Exception {
        EcgCollectingActivity activity = open("example/knx-ecg-90bpm.txt");
        await(() -> !"--".equals(activity.heartRateText.getText().toString()), 60000);
        int rate = Integer.parseInt(activity.heartRateText.getText().toString());
        assertTrue("heart rate " + rate, Math.abs(rate - 90) <= 2);

        activity.digestPictureText.performClick();
        await(() -> activity.ecgDataList.size() > 0, 100000);
        File bin = new File(activity.ecgDataList.get(0).getPath());
        if (!bin.isAbsolute()) bin = new File(new File(Environment.getExternalStorageDirectory(), "ecg"), activity.ecgDataList.get(0).getName());
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(bin.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        List<String> samples = Files.readAllLines(Path.of("example/knx-ecg-90bpm.txt"));
        // lead I of the first points saved is a run of the recorder's samples
        short[] leadI = new short[32];
        for (int i = 0; i < leadI.length; i++) leadI[i] = data.getShort(i * 24);
        boolean found = false;
        for (int start = 0; start < samples.size() && !found; start++) {
            found = true;
            for (int i = 0; i < leadI.length && found; i++) {
                found = Short.parseShort(samples.get((start + i) % samples.size()).trim()) == leadI[i];
            }
        }
        assertTrue("lead I of " + bin, found);
    }
}
