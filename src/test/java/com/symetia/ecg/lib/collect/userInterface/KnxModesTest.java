/*
 * Drives EcgCollectingActivity under Robolectric into its tutelage, Holter, exception-capture and
 * factory modes, and checks the collectState each mode sets and what the digest button then does:
 * heart-rate alarms logged under the TutelageManager tag, the user-info frame EcgRecorderStandIn
 * receives, or the size of the saved recording. Each test first sets ECGGlobalSettings' observer
 * mode, then opens the screen through EcgCollectingActivityTest.openScreen. The factory test gets
 * its mode from observer mode "1" alone; the others pick theirs from the mode menu. The tutelage
 * test installs no recorder and feeds samples straight into the heart-rate handler, while the
 * others wait for EcgRecorderStandIn to connect.
 */
package com.symetia.ecg.lib.collect.userInterface;

import static com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.alibaba.fastjson.JSONObject;

import ecgrecorder.EcgRecorderStandIn;

import java.io.File;
import java.lang.reflect.Field;

/** The collecting screen's other modes, entered through its mode menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class KnxModesTest {
    /**
     * Set by openScreen and destroyed in close; the tests reach views and fields through screen.
     */
    ActivityController<EcgCollectingActivity> controller;
    EcgCollectingActivity screen;

    /** Opens the screen, first installing a recorder that plays the given samples and waiting until the screen shows it connected. */
    void openScreen(String samples) throws Exception {
        // With null samples no recorder is installed and nothing waits for a connection, so only
        // code that never needs the link can run, as in the tutelage test.
        if (samples != null) {
            JSONObject args = new JSONObject();
            args.put("samples", samples);
            EcgRecorderStandIn.install(args);
        }
        // The no-argument overload gives the screen its default user and mode "0" intent; the
        // controller is kept so close can run the lifecycle down.
        screen = (controller = EcgCollectingActivityTest.openScreen()).get();
        // Runs what setup left queued on the main looper before any test reads or clicks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        if (samples != null) {
            // the mode entries need the recorder's battery read: before it the Holter entry shows the low-battery dialog
            EcgCollectingActivityTest.awaitRecorder(screen);
        }
    }

    /** The screen closes, and observer mode is back at its default for the tests that follow. */
    @After
    public void close() {
        // Pause, stop, destroy is the order the activity lifecycle needs.
        controller.pause().stop().destroy();
        ECGGlobalSettings.setObserverMode("0");
    }

    /**
     * The first click opens the mode menu and the second picks the entry; the tests then assert
     * the collectState that entry sets (9 tutelage, 2 Holter, 3 exception capture).
     */
    void pickMode(int entry) {
        screen.findViewById(R.id.wr_switchHolter_Resting).performClick();
        screen.findViewById(entry).performClick();
    }

    /** Feeds the heart-rate stage 10 s of a four-lead signal at the given rate, 500 samples a second. */
    void feedHeartRate(int bpm) throws Exception {
        // The handler is private to InteractMonitorData, so reflection reads it from the screen's
        // interactMonitor; sending to it skips the Bluetooth link.
        Field field = InteractMonitorData.class.getDeclaredField("mHandleCalHeartRate");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen.interactMonitor);
        // Samples per beat, with integer division: 30000 / 70 gives 428, and 30000 / 120 gives
        // 250. The 5000 samples are 10 s at 500 a second.
        int period = 500 * 60 / bpm;
        for (int i = 0; i < 5000; i++) {
            int p = i % period;
            // Each beat sums three Gaussians over the position p in the period: a peak of 1200 at
            // 100, a dip of 300 at 110 and a wide bump of 250 at 200. All three fall inside even
            // the shortest period here (250).
            short s = (short) (1200 * Math.exp(-Math.pow((p - 100) / 6.0, 2)) - 300 * Math.exp(-Math.pow((p - 110) / 5.0, 2))
                    + 250 * Math.exp(-Math.pow((p - 200) / 25.0, 2)));
            // Message what 301 carries four one-sample arrays with the same value, one for each
            // lead.
            handler.obtainMessage(301, new short[][]{{s}, {s}, {s}, {s}}).sendToTarget();
        }
        // sendToTarget only queues the 5000 messages; idling lets the main looper handle them
        // before the heart-rate text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog holds every log since the test began, so the count only grows within a test: the
     * tutelage test expects 0 after the 70 bpm feed and 1 after the 120 bpm feed.
     */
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
        openScreen(null);
        pickMode(R.id.wr_tutelageMode);
        assertEquals(9, screen.collectState);
        screen.findViewById(R.id.wr_digestPicture).performClick();
        assertEquals(10, screen.collectState);

        // The normal-rate feed comes first and must log no alarm, so the single alarm asserted
        // later can only come from the 120 bpm feed.
        feedHeartRate(70);
        assertEquals("70", screen.heartRateText.getText().toString());
        assertEquals(0, alarms());

        feedHeartRate(120);
        assertEquals("120", screen.heartRateText.getText().toString());
        assertEquals(1, alarms());
    }

    @Test
    public void holterSendsTheUserInfoFrameToTheRecorder() throws Exception {
        ECGGlobalSettings.setObserverMode("0");
        openScreen("example/knx-ecg-60bpm.txt");
        pickMode(R.id.wr_holterMode);
        assertEquals(2, screen.collectState);
        screen.findViewById(R.id.wr_digestPicture).performClick();
        ((android.widget.TextView) screen.holterUserInfoDialog.findViewById(R.id.holter_info_name)).setText("李四");
        ((android.widget.TextView) screen.holterUserInfoDialog.findViewById(R.id.holter_info_age)).setText("45");
        screen.holterUserInfoDialog.findViewById(R.id.holter_info_submit).performClick();
        // isPaused is the sign the test takes that the submission is done, so the last received
        // frame can then be read as the user-info frame.
        await(() -> screen.isPaused, 20000);
        String frame = EcgRecorderStandIn.received().get(EcgRecorderStandIn.received().size() - 1);
        // command 07, the name in GBK, birth year counted from 1900 (today's year less the age), month, day, male
        assertTrue(frame, frame.startsWith("aa550718"));
        // Characters 10 to 18 of the hex string are bytes 5 to 8 of the frame.
        assertEquals("c0eecbc4", frame.substring(10, 18));
        // %02x below prints this as two hex digits, which fits as long as the age leaves the value
        // under 256.
        int birthYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 45 - 1900;
        assertEquals(String.format("%02x010101", birthYear), frame.substring(30, 38));
        assertTrue(screen.isPaused);
    }

    @Test
    public void exceptionCaptureSavesItsRecording() throws Exception {
        ECGGlobalSettings.setObserverMode("0");
        openScreen("example/knx-ecg-90bpm.txt");
        pickMode(R.id.wr_monitor_mode);
        assertEquals(3, screen.collectState);
        screen.findViewById(R.id.wr_digestPicture).performClick();
        await(() -> screen.ecgDataList.size() > 0, 60000);
        // 15 s as the screen counts them (32 packets of 16 points of 12 leads a second), filed as an exception capture and counted
        assertEquals("1", screen.ecgDataList.get(0).getEcgFileType());
        // 15 s of 32 packets of 16 points at 24 bytes each (12 two-byte leads) is 184320 bytes.
        assertEquals(15 * 32 * 16 * 24, new File(screen.ecgDataList.get(0).getPath()).length());
        assertEquals("( 1 )", screen.exceptionBinFileCountText.getText().toString());
        // The capture leaves the screen in exception-capture mode, ready for another.
        assertEquals(3, screen.collectState);
    }

    @Test
    public void factoryModeCountsTheCaptureAndOpensItsPlayback() throws Exception {
        ECGGlobalSettings.setObserverMode("1");
        openScreen("example/knx-ecg-60bpm.txt");
        assertEquals(5, screen.collectState);
        // The first click starts the count that countTimerText shows; the second, once it reads
        // 00:00:03, ends the capture and opens its playback.
        screen.findViewById(R.id.wr_digestPicture).performClick();
        await(() -> "00:00:03".equals(screen.countTimerText.getText().toString()), 20000);
        assertEquals("00:00:03", screen.countTimerText.getText().toString());
        screen.findViewById(R.id.wr_digestPicture).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000);
        Intent playback = shadowOf(screen).getNextStartedActivity();
        assertEquals(EcgPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        ECGData data = playback.getParcelableExtra("ecg_source_obj");
        // the capture holds the 3 s counted
        long seconds = new File(data.getPath()).length() / (32 * 16 * 24);
        assertEquals(3, seconds);
        assertEquals(5, screen.collectState);
    }
}
