package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;

import ecgrecorder.EcgRecorderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback screen in Holter mode reads the record that the recorder holds, asks again for
 * the frame it held back, saves the record and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class BTHolterPlaybackToolTest {
    @Test
    public void readsTheRecordAndAsksAgainForALostFrame() throws Exception {
        JSONObject recorder = new JSONObject();
        recorder.put("samples", "example/knx-ecg-60bpm.txt");
        recorder.put("record", true);
        recorder.put("lose", 7);
        EcgRecorderStandIn.install(recorder);
        Activity activity = Robolectric.buildActivity(EcgPlaybackActivity.class,
                new Intent().putExtra("holter_playback", true)).setup().get();
        final List<String> paths = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paths.add(intent.getStringExtra("ecg_local_holter_bin_path"));
            }
        }, new IntentFilter("com.symetia.holter.time.fixed.ecg"));

        long end = System.currentTimeMillis() + 30000;
        while (paths.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, paths.size());
        assertTrue(EcgRecorderStandIn.received().contains("aa5501030202000002cb"));
        // 250 frames of 16 samples of 12 leads, 2 bytes each, frame 7 among them; the check leaves
        // the last frame, which never fills its two-frame window, in the ring.
        assertEquals(249 * 16 * 12 * 2, new File(paths.get(0)).length());
        // Played back: 248 frames of 16 samples are 124 packages of 32, 16 px each at 25 mm/s.
        shadowOf(Looper.getMainLooper()).idle();
        View wave = ((ViewGroup) activity.findViewById(R.id.playback_lead_0).getParent().getParent()).getChildAt(0);
        assertEquals(124 * 16, wave.getLayoutParams().width);
        activity.finish();
    }
}
