package com.symetia.ecg.axd.lib.playback.others;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The playback's filters: the band filter and the baseline stage take a recording's offset away; off, it stays. A missing or short file loads. */
@RunWith(RobolectricTestRunner.class)
public class EcgPlaybackLoaderTest {

    @Test
    public void bandAndBaselineFiltersRemoveTheOffset() throws Exception {
        // 4 s of a 1 Hz wave of 0.5 mV on an offset of 1000 units (about 3 mV), all 12 leads.
        ByteBuffer data = ByteBuffer.allocate(2000 * 12 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int n = 0; n < 2000; n++) {
            for (int lead = 0; lead < 12; lead++) data.putShort((short) (1000 + 160 * Math.sin(2 * Math.PI * n / 500)));
        }
        File file = File.createTempFile("offset", ".bin");
        Files.write(file.toPath(), data.array());
        EcgPlaybackLoader loader = EcgPlaybackLoader.getInstance();

        loader.setBandFilterEnabled(false);
        loader.setSecondFilterEnabled(false);
        loader.loadFileWithMarkers(file.getPath(), 10, 25, null);
        assertTrue(Math.abs(middleMean(loader.getChannelDataA(1))) > 900);

        loader.setBandFilterEnabled(true);
        loader.loadFileWithMarkers(file.getPath(), 10, 25, null);
        assertTrue(Math.abs(middleMean(loader.getChannelDataA(1))) < 50);

        loader.setBandFilterEnabled(false);
        loader.setSecondFilterEnabled(true);
        loader.loadFileWithMarkers(file.getPath(), 10, 25, null);
        assertTrue(Math.abs(middleMean(loader.getChannelDataA(1))) < 50);
        loader.setSecondFilterEnabled(false);
    }

    @Test
    public void aMissingFileOrAShortFilteredOneLoadsWithoutThrowing() throws Exception {
        EcgPlaybackLoader loader = EcgPlaybackLoader.getInstance();
        assertTrue(loader.loadFileWithMarkers("target/no-such-recording.bin", 10, 25, null).isEmpty());

        // one second at 250 Hz: fewer shorts than the 4500 (or 9000) that a filter's start takes away
        File file = File.createTempFile("short", ".bin");
        Files.write(file.toPath(), new byte[250 * 12 * 2]);
        loader.setBandFilterEnabled(false);
        loader.setSmoothEnabled(true);
        assertEquals(7, loader.loadFileByLead(file.getPath(), 10, 25, 1).size());
        assertEquals(7, loader.loadFileWithLongOffset(file.getPath(), 10, 25, 0).size());
        loader.setSmoothEnabled(false);
    }

    /** The mean of the middle two seconds, away from the filters' edges. */
    private static double middleMean(short[] lead) {
        double sum = 0;
        for (int i = 500; i < 1500; i++) sum += lead[i];
        return sum / 1000;
    }
}
