package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.R;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K14: a Holter record is read from the recorder, a skipped frame asked for again, the record saved,
 * and its path broadcast to the playback screen, which plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BTHolterPlaybackToolTest.RecorderDevice.class)
public class BTHolterPlaybackToolTest {
    static BluetoothSocket socket;

    /** The recorder's end of the classic Bluetooth socket is the test's. */
    @Implements(BluetoothDevice.class)
    public static class RecorderDevice extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            return socket = Shadow.newInstanceOf(BluetoothSocket.class);
        }
    }

    @Test
    public void readsTheRecordAndAsksAgainForALostFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(EcgPlaybackActivity.class,
                new Intent().putExtra("holter_playback", true)).setup().get();
        AppBluetoothMsg.g_reviewActivity = activity;
        BluetoothTools.getBluetoothToolsInstance(activity);
        final List<String> paths = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paths.add(intent.getStringExtra("ecg_local_holter_bin_path"));
            }
        }, new IntentFilter("com.symetia.holter.time.fixed.ecg"));

        BTHolterPlaybackTool tool = new BTHolterPlaybackTool(activity, "ecg", null, 2.18f);
        tool.start();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("ECG-1");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        long end = System.currentTimeMillis() + 5000;
        while (socket == null && System.currentTimeMillis() < end) Thread.sleep(10);
        InputStream commands = shadowOf(socket).getOutputStreamSink();
        OutputStream frames = shadowOf(socket).getInputStreamFeeder();
        byte[] command = new byte[10];
        assertEquals(10, read(commands, command));
        assertEquals(0x55, command[1] & 0xff);
        // 300 frames, sequence numbers wrapping past 255; frame 7 is skipped and sent when asked for.
        for (int i = 0; i < 150; i++) {
            if (i != 7) frames.write(frame(i));
        }
        byte[] request = new byte[6];
        assertEquals(6, read(commands, request));
        assertEquals(7, request[2]);
        frames.write(frame(7));
        for (int i = 150; i < 300; i++) frames.write(frame(i));
        frames.flush();

        end = System.currentTimeMillis() + 20000;
        while (paths.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, paths.size());
        File saved = new File(paths.get(0));
        assertNotNull(saved);
        // Frames of 16 samples of 12 leads, 2 bytes each; the check leaves the last two frames, which
        // never fill its two-frame window, in the ring.
        assertEquals(298 * 16 * 12 * 2, saved.length());
        assertTrue(tool.mLostPackageArrays.get(0).isReceived());
        // Played back: 298 frames of 16 samples are 149 packages of 32, 2384 px at 25 mm/s.
        shadowOf(Looper.getMainLooper()).idle();
        View wave = ((ViewGroup) activity.findViewById(R.id.playback_lead_0).getParent().getParent()).getChildAt(0);
        assertEquals(2384, wave.getLayoutParams().width);
        tool.destroyResource();
    }

    /** Waits for what the tool writes; the pipe's reader may not block on a writer thread that ended. */
    private static int read(InputStream in, byte[] into) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (in.available() < into.length && System.currentTimeMillis() < end) Thread.sleep(10);
        return in.read(into);
    }

    /** AA 58, sequence, 3 header bytes, 16 samples of 8 channels, 2 status bytes, check byte, CB. */
    static byte[] frame(int index) {
        byte[] f = new byte[266];
        f[0] = (byte) 0xaa;
        f[1] = 0x58;
        f[2] = (byte) index;
        f[5] = f[2];
        for (int i = 6; i < 262; i += 2) f[i] = (byte) (index + i);
        byte check = 0;
        for (int i = 6; i < 264; i++) check ^= f[i];
        f[264] = check;
        f[265] = (byte) 0xcb;
        return f;
    }
}
