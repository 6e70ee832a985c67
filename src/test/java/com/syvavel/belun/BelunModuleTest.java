/*
 * Drives BelunModule's JS methods against the cradles BelunCradle is given from CRADLES and checks
 * the JSON events sent to the JS callback: scan results, connect and disconnect progress, the
 * saved device, device info, the file list and a file download. Before each test, startHost clears
 * the LocalBroadcastManager singleton, installs the cradles, runs Belun_AppProxy.onCreate and
 * builds an activity. The callback appends every event to events, which run clears before each
 * call. Time passes through step, which sleeps in real time and then advances the main looper by
 * the same amount.
 */
package com.syvavel.belun;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cradle.BelunCradle;
import io.dcloud.feature.uniapp.UniSDKEngine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS calls of BelunModule, through CradleSDK and BLE_Service, to the cradle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BelunModuleTest {
    /**
     * Written in fastjson's lenient syntax (unquoted keys, single quotes). Scanning numbers the
     * cradles in this order, so deviceId 2 is BLR1C0001, the one with a ring and two files. File 1
     * repeats its 11-character data 500 times, 5500 bytes, which both the file-list size and the
     * downloaded file check.
     */
    public static final String CRADLES = "{cradles:[{name:'BLR1C0002',address:'C0:1D:0A:00:00:02',"
            + "info:{C_SERI_N:'C0002',R_PRESENT:0,R_FIRM_V:'255.255.255.255'}},"
            + "{name:'BLR1C0001',address:'C0:1D:0A:00:00:01',"
            + "info:{C_SERI_N:'C0001',C_FIRM_V:'1.7.0.0',C_NFIRM_V:'2.1.0.0',C_TMZN:480,C_BAT:75,C_CHARGE:0,"
            + "R_PRESENT:1,R_SERI_N:'R0001',R_FIRM_V:'3.2.0.0',R_ERROR:0,R_BAT:60,R_CHARGE:1},"
            + "files:[{F_FILE_ID:1,F_TMZN:480,F_CREATE:1797156864,F_SRT_T:1797089152,F_ST_T:1797154688,F_DUR:28800,"
            + "F_R_ID:'R0001',F_USER_ID:'U42',data:'sleep log; ',repeat:500,preview:[{hr:58}]},"
            + "{F_FILE_ID:2,F_TMZN:0,F_CREATE:1797156864,F_SRT_T:1797154688,F_ST_T:1797156864,F_DUR:1800,"
            + "F_R_ID:'R0001',F_USER_ID:'U42',data:'nap'}]},"
            + "{name:'BLR1A0003',address:'C0:1D:0A:00:00:03',info:{}}]}";

    private final List<String> events = new ArrayList<>();
    /**
     * Each payload is serialised with JSON.toJSONString, so a String payload comes out quoted with
     * its inner quotes escaped; this is why the scan assertions look for \" sequences.
     * invokeAndKeepAlive records the same way, so the tests do not tell the two calls apart.
     */
    private final JSCallback js = new JSCallback() {
        @Override
        public void invoke(Object data) {
            events.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };
    private final BelunModule module = new BelunModule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHost() throws Exception {
        // LocalBroadcastManager is a process singleton: the SDKs of earlier tests would hear this test's broadcasts
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        System.setProperty("robolectric.bindRealServices", "true");
        BelunCradle.install(JSON.parseObject(CRADLES));
        new Belun_AppProxy().onCreate(app);
        Robolectric.buildActivity(Activity.class).setup();
    }

    /** Makes the call, then lets ms go by (Nordic's delays run on a timer thread, in real time). */
    private List<String> run(Runnable call, long ms) throws InterruptedException {
        // Events are cleared first, so indexes in the returned list count only from this call;
        // with ms 0 no time passes after it.
        events.clear();
        call.run();
        for (long t = 0; t < ms; t += 10) step();
        return events;
    }

    /** Makes the call, then lets time go by until an event holds text (10 s at most), and 100 ms more. */
    private List<String> runUntil(Runnable call, String text) throws InterruptedException {
        run(call, 0);
        // At most 1000 steps of 10 ms; the ten further steps below pick up events that come just
        // after the awaited one.
        for (int t = 0; t < 10000 && events.stream().noneMatch(e -> e.contains(text)); t += 10) step();
        for (int t = 0; t < 100; t += 10) step();
        return events;
    }

    private static void step() throws InterruptedException {
        // Sleeping first gives the background threads real time, and idling by the same 10 ms
        // keeps the main looper's clock in step with it.
        Thread.sleep(10);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Scans until the SDK's scan period ends. */
    private List<String> scan() throws InterruptedException {
        run(() -> module.ble_scan_device(new JSONObject(), js), 0);
        // Advances only the main looper's clock, with no real sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        return events;
    }

    private List<String> connectSecond() throws InterruptedException {
        scan();
        // Waits for cradleSerialNumber, which arrives in the device-info event after the link is
        // made.
        return runUntil(() -> module.ble_connect_device(JSON.parseObject("{deviceId:2}"), js), "cradleSerialNumber");
    }

    @Test
    public void appProxyRegistersTheModuleAndEveryStartInitsTheSdk() throws Exception {
        // Registered by the Belun_AppProxy.onCreate in startHost.
        assertEquals(BelunModule.class, UniSDKEngine.MODULES.get("BelunModule"));
        assertEquals("[{\"msg\":\"无保存的设备\"}]", run(() -> module.ble_connect_saved_device(new JSONObject(), js), 100).toString());
        // A second start of the SDK; the same answer afterwards shows the module still works once
        // it has been initialised again.
        new Belun_AppProxy().onSubProcessCreate(app);
        shadowOf(getMainLooper()).idle();
        assertEquals("[{\"msg\":\"无保存的设备\"}]", run(() -> module.ble_connect_saved_device(new JSONObject(), js), 100).toString());
    }

    @Test
    public void scanReportsStartEachCradleAndEnd() throws Exception {
        // the third cradle's name fails its check digit: it is left out
        List<String> scan = scan();
        // Start, the two valid cradles and end: four events in all.
        assertEquals(4, scan.size());
        assertTrue(scan.get(0), scan.get(0).contains("\"scanState\":\"1\""));
        assertTrue(scan.get(1), scan.get(1).contains("\\\"deviceId\\\":1,\\\"deviceName\\\":\\\"BLR1C0002\\\""));
        assertTrue(scan.get(2), scan.get(2).contains("\\\"deviceId\\\":2,\\\"deviceName\\\":\\\"BLR1C0001\\\""));
        assertTrue(scan.get(3), scan.get(3).contains("\"scanState\":\"3\""));
    }

    @Test
    public void connectReportsStartEndThenDeviceInfo() throws Exception {
        List<String> connect = connectSecond();
        // Index 0 is not checked; 1 and 2 are the start and end of the link, and 3 the device
        // info.
        assertTrue(connect.toString(), connect.get(1).contains("开始连接蓝牙") && connect.get(2).contains("结束连接蓝牙"));
        assertTrue(connect.get(3), connect.get(3).contains("\"cradleSerialNumber\":\"C0001\""));
    }

    @Test
    public void savedDeviceIsTheLastConnectedOne() throws Exception {
        connectSecond();
        run(() -> module.ble_disconnect_device(new JSONObject(), js), 500);
        List<String> saved = runUntil(() -> module.ble_connect_saved_device(new JSONObject(), js), "开始连接蓝牙");
        assertTrue(saved.toString(), saved.contains("{\"msg\":\"Connect saved device\"}") && saved.get(2).contains("开始连接蓝牙"));
        // An empty call lets a second pass so the reconnect can finish before the info request.
        run(() -> { }, 1000);
        assertTrue(run(() -> module.device_getDeviceInfo(new JSONObject(), js), 500).get(0).contains("C0001"));
    }

    @Test
    public void disconnectReportsItsEnd() throws Exception {
        connectSecond();
        assertEquals("[{\"msg\":\"断开蓝牙完成\",\"connectState\":\"0\"}]",
                run(() -> module.ble_disconnect_device(new JSONObject(), js), 500).toString());
        // a lost link (supervision timeout) is told the same way, by the service's broadcast
        connectSecond();
        BluetoothDevice cradle = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:1D:0A:00:00:01");
        assertEquals("[{\"msg\":\"断开蓝牙完成\",\"connectState\":\"0\"}]",
                run(() -> shadowOf(cradle).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED), 500).toString());
    }

    @Test
    public void fileListGivesEachFileWithItsTimesLessItsZone() throws Exception {
        connectSecond();
        // Only the first event is parsed as the file list.
        com.alibaba.fastjson.JSONArray files = JSON.parseArray(run(() -> module.log_getFileList(new JSONObject(), js), 500).get(0));
        assertEquals(2, files.size());
        assertEquals(5500, files.getJSONObject(0).getIntValue("size"));
        assertEquals("2026-12-14T14:30:00Z", files.getJSONObject(0).getString("startTime"));
        assertEquals("2026-12-15T06:30:00Z", files.getJSONObject(1).getString("startTime"));
    }

    @Test
    public void deviceInfoGivesCradleAndRing() throws Exception {
        connectSecond();
        JSONObject info = JSON.parseObject(run(() -> module.device_getDeviceInfo(new JSONObject(), js), 500).get(0));
        assertEquals("2.1.0.0", info.getJSONObject("cradleInfo").getString("cradleNordicFirmware"));
        assertEquals(60, info.getJSONObject("ringInfo").getIntValue("ringBatteryVoltage"));
    }

    @Test
    public void downloadReportsProgressAndSavesTheFile() throws Exception {
        connectSecond();
        List<String> download = run(() -> module.log_downloadSingleFile(JSON.parseObject("{fileId:'1'}"), js), 1000);
        // Five events in all; the test checks only indexes 1, 3 and 4.
        assertEquals(5, download.size());
        assertTrue(download.get(1), download.get(1).contains("37.24%"));
        assertTrue(download.get(3), download.get(3).contains("100.00%"));
        assertTrue(download.get(4), download.get(4).contains("下载完成"));
        // The file lands under the app's external files directory, in the SDK's folder, named
        // after its file id.
        File saved = new File(app.getExternalFilesDir(null), "BelunRing_BLE_SDK_v1.7.0.0_dev/1.bin");
        assertEquals("sleep log; ".repeat(500), Files.readString(saved.toPath()));
    }
}
