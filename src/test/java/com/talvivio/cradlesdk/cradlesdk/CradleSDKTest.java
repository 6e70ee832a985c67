/*
 * Checks that each CradleSDK call reaches the matching callback with the expected arguments, over
 * a session set up before every test. The cradles come from BelunModuleTest.CRADLES, installed by
 * BelunCradle. A dynamic proxy implements both callback interfaces and logs every callback as a
 * string, which the tests compare with expected lists. run and runUntil make a call, then
 * alternate real sleeps with idling the main looper, so both timer-thread work and posted tasks
 * move forward.
 */
package com.talvivio.cradlesdk.cradlesdk;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syvavel.belun.BelunModuleTest;
import com.talvivio.cradlesdk.cradle.BLEdfu.DfuService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cradle.BelunCradle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CradleSDK's other calls, each to its CradleSDKCallback event, against the cradle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CradleSDKTest {
    /**
     * Shared by the recorder and run. run clears this list and returns it rather than a copy, so
     * events that come later still appear in a list a test already holds.
     */
    private final List<String> events = new ArrayList<>();
    private final Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{CradleSDKCallback.class, FirmwareUpgradeListener.class}, (proxy, method, args) -> {
                // Object methods are answered here and not logged: equals compares identity, and
                // hashCode gives 0.
                if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
                // A callback is logged as its name, plus its arguments in brackets when it has
                // any. For example, "getFilePreviewOnFail[1]", or just "eraseAllOnStart".
                events.add(method.getName() + (args == null || args.length == 0 ? "" : Arrays.toString(args)));
                // Every logged call returns null, which fits void callback methods.
                return null;
            });
    private final Application app = RuntimeEnvironment.getApplication();
    private CradleSDK sdk;

    @Before
    public void connect() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // The cradles must be installed before the SDK scans, or no advert would reach it.
        BelunCradle.install(JSON.parseObject(BelunModuleTest.CRADLES));
        sdk = new CradleSDK(app, (CradleSDKCallback) recorder);
        sdk.interface_connect();
        // Runs the work that interface_connect posted to the main looper.
        shadowOf(getMainLooper()).idle();
        // 200 ms is 20 steps, long enough for adverts that repeat every 100 ms to arrive.
        run(sdk::ble_scan_device, 200);
        runUntil(() -> sdk.ble_connect_device(2), "bleConnectDeviceOnComplete");
    }

    /** Makes the call, then lets ms go by (Nordic's delays run on a timer thread, in real time). */
    private List<String> run(Runnable call, long ms) throws InterruptedException {
        events.clear();
        call.run();
        // Each step covers 10 ms. With ms 0 the call is made and no step runs.
        for (long t = 0; t < ms; t += 10) step();
        return events;
    }

    /** Makes the call, then lets time go by until an event holds text (10 s at most), and 100 ms more. */
    private List<String> runUntil(Runnable call, String text) throws InterruptedException {
        run(call, 0);
        // If text never appears, the wait ends after 10 s without failing. The caller's assertions
        // then fail instead.
        for (int t = 0; t < 10000 && events.stream().noneMatch(e -> e.contains(text)); t += 10) step();
        for (int t = 0; t < 100; t += 10) step();
        return events;
    }

    private static void step() throws InterruptedException {
        // The real sleep lets timer-thread work run. The idle then advances the main looper's
        // clock, so delayed posts that are now due run too.
        Thread.sleep(10);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void aNewScanIsNotEndedByTheTimeoutOfAnEarlierOne() throws Exception {
        // The scan before connecting (5 s and more ago) was stopped by the connect.
        run(sdk::ble_disconnect_device, 200);
        // This only moves the looper's clock: no real time passes, so only main-looper tasks run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> scan = run(sdk::ble_scan_device, 100);
        // scan is the live event list, so a completion fired during these 6 s would show up in the
        // assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(scan.toString(), scan.contains("bleScanDeviceOnStart") && !scan.toString().contains("bleScanDeviceOnComplete"));
    }

    @Test
    public void timeAndBatteryDrainReachTheirEvents() throws Exception {
        assertEquals("[syncTimeOnComplete[{\"C_TIME\":1797156864,\"C_TIMEZONE\":480}]]",
                run(() -> sdk.device_syncCradleTime(1797156864, 480), 100).toString());
        assertEquals("[getRealTimeOnComplete[1797156864, 480]]", run(sdk::getRealTime, 100).toString());
        // Starting the drain gives two events and stopping it gives one.
        assertEquals("[drainBatteryInfo[true, 75, 0], drainBatteryInfo[true, 75, 0]]", run(sdk::device_startDrain, 100).toString());
        assertEquals("[drainBatteryInfo[false, 75, 0]]", run(sdk::device_stopDrain, 100).toString());
    }

    @Test
    public void fileCallsReachTheirEvents() throws Exception {
        assertEquals("[getFilePreviewOnComplete[[{\"hr\":58}]]]", run(() -> sdk.getFilePreview(1), 100).toString());
        // File 9 has no preview, so the fail callback fires.
        assertEquals("[getFilePreviewOnFail[1]]", run(() -> sdk.getFilePreview(9), 100).toString());
        File part = new File(app.getFilesDir(), "1.part");
        List<String> download = run(() -> sdk.log_downloadByPartFile(1, part, 5500, 4), 300);
        // The start event splits 5500 bytes into 4 parts of 1375 each.
        assertEquals("downloadByPartsFileOnStart[" + part + ", 5500, 1375, 4]", download.get(0));
        assertEquals("downloadByPartsFileOnProgress[5500, 5500]", download.get(3));
        assertEquals("downloadByPartsFileOnComplete[true]", download.get(4));
        // "sleep log; " is 11 bytes, and 11 × 500 = 5500, the size that was asked for.
        assertEquals("sleep log; ".repeat(500), Files.readString(part.toPath()));
        assertEquals("[downloadSingleFileOnFail[9]]", run(() -> sdk.log_downloadSingleFile(9, app.getFilesDir().getPath()), 100).toString());
        assertEquals("[deleteSingleFileOnStart, deleteSingleFileOnComplete]", run(() -> sdk.log_deleteSingleFile(2), 100).toString());
        // File 2 was deleted by the line above, so a second delete fails.
        assertEquals("[deleteSingleFileOnStart, deleteSingleFileOnFail]", run(() -> sdk.log_deleteSingleFile(2), 100).toString());
        assertEquals("[eraseAllOnStart, eraseAllOnComplete]", run(sdk::log_eraseAll, 100).toString());
        assertEquals("[getFileListOnComplete[[]]]", run(sdk::log_getFileList, 100).toString());
    }

    @Test
    public void firmwareUpgradesReachTheirEvents() throws Exception {
        File image = new File(app.getFilesDir(), "cradle.bin");
        Files.write(image.toPath(), new byte[500]);
        List<String> dfu = run(() -> sdk.mainMCU_Dfu(image.getPath()), 300);
        assertEquals("[mainMCU_DfuOnStart, mainMCU_DfuOnProgress[251, 500], mainMCU_DfuOnProgress[500, 500], mainMCU_DfuOnComplete]", dfu.toString());
        assertEquals("[mainMCU_DfuOnFail[1]]", run(() -> sdk.mainMCU_Dfu("no such file"), 100).toString());
        List<String> upgrade = run(() -> sdk.cradleMCUUpgrade(new ByteArrayInputStream(new byte[350]), (FirmwareUpgradeListener) recorder), 300);
        // The reported total is 352, although 350 bytes were supplied.
        assertEquals("[onProgress[173, 352], onProgress[346, 352], onProgress[352, 352]]", upgrade.toString());

        // With 0 ms no time passes: the call only asks the system to start DfuService.
        run(() -> sdk.bleDfu(image.getPath(), app), 0);
        Intent started;
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(DfuService.class.getName())) ;
        // Copied to a final local so the lambda below can capture it.
        Intent dfuIntent = started;
        // Robolectric creates the service and delivers the captured intent. The test then waits
        // for the failure.
        List<String> ble = runUntil(() -> Robolectric.buildService(DfuService.class, dfuIntent).create().startCommand(0, 1), "bleDfuOnFail");
        assertTrue(ble.toString(), ble.size() == 1 && ble.get(0).startsWith("bleDfuOnFail["));
    }
}
