/*
 * Starts EcgServerStandIn with a stream file, opens ServerPlaybackActivity, and pumps the main
 * looper while the activity fills packageDataList from the socket. The first test checks the
 * package count and shape, that no SocketReceiveThread is left alive, that no thread threw
 * uncaught, and that the chart's private leadRange holds finite bounds. The second destroys the
 * screen mid-stream and requires the receive thread to end within half a second. @After stops the
 * server and clears the default handler that the first test installs.
 */
package com.symetia.ecg.axd.lib.serverplayback;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import com.symetia.ecg.axd.lib.serverplayback.socket.thread.SocketReceiveThread;

import ecgserver.EcgServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitor info comes over HTTP, then the live stream over TCP is drawn package by package; its end, or leaving the screen, ends the receive thread quietly. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ServerPlaybackActivityTest {

    @After
    public void stopServer() {
        EcgServerStandIn.stop();
        // The handler is process-wide; clearing it keeps later tests' uncaught exceptions out of
        // this test's list.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void drawsTheStreamedPackages() throws Exception {
        java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects exceptions from any thread, so one thrown on the receive thread fails the final
        // emptiness check instead of passing unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        EcgServerStandIn.start(new JSONObject().fluentPut("store", "target/ecg-server-test")
                .fluentPut("stream", "example/knx-views-stream.bin"));
        ServerPlaybackActivity activity = Robolectric.buildActivity(ServerPlaybackActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling so work posted to the main thread runs while the stream
        // arrives.
        while (activity.packageDataList.size() < 625 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 80000 bytes of 8-channel samples make 625 packages; the first holds the file's first samples.
        assertEquals(625, activity.packageDataList.size());
        short[][] first = activity.packageDataList.get(0).getDataFromPackage();
        assertEquals(8, first.length);
        assertEquals(8, first[0].length);
        // Every live thread is checked; by now the stream has ended, so any receive thread must
        // finish within the 10 s join.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SocketReceiveThread) thread.join(10000);
            assertFalse(thread instanceof SocketReceiveThread && thread.isAlive());
        }
        assertEquals(java.util.Collections.emptyList(), uncaught);
        // At this width one full 600-sample segment is on screen, and its range lays the leads out.
        java.lang.reflect.Field range = com.dallatec.lib.collect.controls.Cardiograph12View1.class.getDeclaredField("leadRange");
        range.setAccessible(true);
        // leadRange is private, hence the reflection; a NaN or infinite bound in any lead fails
        // the check.
        for (float[] lead : (float[][]) range.get(activity.ecgView)) {
            assertTrue(java.util.Arrays.toString(lead), Float.isFinite(lead[0]) && Float.isFinite(lead[1]));
        }
    }

    @Test
    public void leavingTheScreenEndsTheStream() throws Exception {
        EcgServerStandIn.start(new JSONObject().fluentPut("store", "target/ecg-server-test")
                .fluentPut("stream", "example/knx-views-stream.bin"));
        ActivityController<ServerPlaybackActivity> controller = Robolectric.buildActivity(ServerPlaybackActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        // Waits only for the first package, so the screen is left while the stream is still
        // running.
        while (controller.get().packageDataList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // the stand-in takes more than a second for the whole stream
        controller.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A receive thread has 500 ms after the screen is destroyed to finish.
            if (thread instanceof SocketReceiveThread) thread.join(500);
            assertFalse(thread instanceof SocketReceiveThread && thread.isAlive());
        }
    }
}
