/*
 * Drives the console app end to end through HostExample, which takes a JSON script of calls and
 * prints what the screens show to a stream that each test then searches. Every script begins with
 * the shared PAIR prefix, so each test starts from a connected, paired device and adds its own
 * clicks and view reads. The SDK managers are held in static fields, so the @Before reset runs
 * before each script; without it, a test would start from the previous test's connection.
 */
package com.alpha.cnogamodule;

import com.alpha.cnogamodule.device.BleAppDeviceManager;
import com.alpha.cnogamodule.device.DeviceRequests;
import com.velnovel.singular.mobile.dci.device.VelnovelDeviceManager;
import com.velnovel.singular.mobile.dci.measurement.MeasurementDataManager;
import com.velnovel.singular.mobile.dci.measurement.RecordReplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import host.HostExample;
import unnamed.CogBleDeviceManager;
import unnamed.MessageManager;
import unnamed.MessageParser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The console: scan, pair, buttons, measurement and disconnect, driven through the host example against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CnogaConsoleTest {
    /**
     * Lists two devices for the class named in standin, then opens the scan screen and clicks the
     * first device by name. Its pairingCode, temperature and samples are what later assertions
     * read back, such as 4321 in the pairing_code view and 31°C for the temperature. The trailing
     * comma lets run append further calls directly.
     */
    private static final String PAIR = "{standin:'cnoga.device.CnogaDevice',args:{devices:["
            + "{name:'Cnoga A',address:'00:11:22:33:44:01',pairingCode:4321,capabilities:[1,1,1,1,0,1],hgbUnits:2,"
            + "info:{serialNumber:'SN-1',firmware:'4.0.12',buildNumber:50433},temperature:{device:[31,0]},"
            + "samples:{frames:8,interval_ms:60,wave:[100,140,200,140],params:{heart_rate:[70,72,74,76,78,80,82,84],spo2:97}}},"
            + "{name:'Cnoga B',address:'00:11:22:33:44:02',info:{},capabilities:[]}]}},"
            + "{activity:'com.alpha.cnogamodule.device.DeviceScanActivity',wait_ms:300},{click:'Cnoga A',wait_ms:3000},";

    /** The SDK's managers are process singletons; each test starts a fresh console on a fresh Application. */
    @Before
    public void freshSingletons() throws Exception {
        // Each row pairs a class with the name of one of its static fields, including
        // Config.mBleAppDeviceManager, which the tests also read directly.
        for (Object[] f : new Object[][]{{CogBleDeviceManager.class, "instance"}, {VelnovelDeviceManager.class, "sInstance"},
                {BleAppDeviceManager.class, "sInstance"}, {MessageParser.class, "instance"}, {MessageManager.class, "instance"},
                {MeasurementDataManager.class, "sInstance"}, {RecordReplayManager.class, "sInstance"},
                {DeviceRequests.class, "mInstance"}, {Config.class, "mBleAppDeviceManager"}}) {
            // getDeclaredField reaches private fields, and setAccessible must come before the
            // write; null is passed as the target because the fields are static.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static String run(String steps) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Builds {calls:[PAIR, steps]}; the PrintStream autoflushes, so the output is in the
        // buffer when run returns.
        new HostExample().run("{calls:[" + PAIR + steps + "]}", new PrintStream(out, true));
        return out.toString();
    }

    @Test
    public void scanConnectAndPairOpenTheConsole() throws Exception {
        String printed = run("{views:['device_list','pairing_code']}");
        // Scanning, clicking and pairing must end on the home page, with the configured code shown
        // and the link up.
        assertTrue(printed, printed.contains("started com.alpha.cnogamodule.device.DeviceHomePageActivity"));
        assertTrue(printed, printed.contains("view pairing_code: \"4321\""));
        assertTrue(Config.mBleAppDeviceManager.isDeviceConnected());
    }

    @Test
    public void consoleButtonsAnswerFromTheDevice() throws Exception {
        // Set HGB units opens a choice, where g/dL is picked and OK confirms it; Get HGB units
        // then reads the value back, so its dialog shows the unit that was just set.
        String printed = run("{click:'Device temperature',wait_ms:500},"
                + "{click:'Set HGB units',wait_ms:300},{click:'g/dL',wait_ms:100},{click:'OK',wait_ms:500},{click:'Get HGB units',wait_ms:500}");
        assertTrue(printed, printed.contains("temperature : 31°C"));
        assertTrue(printed, printed.contains("dialog: Get HGB units | HGBUnits : g/dL"));
    }

    @Test
    public void measurementComputesResultsAndReplays() throws Exception {
        // Start collects the 8 configured frames at 60 ms apart. The results view then lists 84,
        // the last of the eight configured heart rates, and a count of 8. The regex asks only that
        // the replayed chart has a positive number of points.
        String printed = run("{click:'Measure',wait_ms:300},{click:'Start',wait_ms:1500},{views:['measure_results']},"
                + "{click:'Replay',wait_ms:500},{views:['wave_chart_line']}");
        assertTrue(printed, printed.contains("heart_rate: [84, 0]"));
        assertTrue(printed, printed.contains("count: 8"));
        assertTrue(printed, printed.matches("(?s).*view wave_chart_line: LineChart, a line of [1-9][0-9]* points.*"));
    }

    @Test
    public void startAfterAReplayShowsTheLiveResults() throws Exception {
        // The 9500 ms wait gives the replay time to play. The second Start must bring back live
        // data, so the parameter chart again holds one point for each of the 8 frames.
        String printed = run("{click:'Measure',wait_ms:300},{click:'Start',wait_ms:1500},{click:'Replay',wait_ms:9500},"
                + "{click:'Start',wait_ms:1500},{views:['param_detail_line_chart']}");
        assertTrue(printed, printed.contains("view param_detail_line_chart: LineChart, a line of 8 points"));
    }

    @Test
    public void disconnectEndsTheLink() throws Exception {
        // Disconnect must drop the link that PAIR set up, as the manager held in Config then
        // reports.
        run("{click:'Disconnect',wait_ms:500}");
        assertFalse(Config.mBleAppDeviceManager.isDeviceConnected());
    }
}
