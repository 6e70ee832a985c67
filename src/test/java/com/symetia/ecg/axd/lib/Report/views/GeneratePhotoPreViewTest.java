/*
 * Renders a sample recording through ReportExample.save, which returns the paths of the saved PNGs
 * separated by spaces. Each PNG is then decoded and its dark pixels are counted in each vertical
 * third. NATIVE graphics mode makes Robolectric draw real pixels, so the counts reflect what was
 * actually drawn.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.ReportExample;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Both report layouts draw a recording's leads onto a bitmap, saved as PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratePhotoPreViewTest {

    @Test
    public void bothLayoutsDrawTheRecording() throws Exception {
        String[] pngs = ReportExample.save("example/knx-views-ecg1.bin").split(" ");
        // Exactly two paths come back, one for each layout.
        assertEquals(2, pngs.length);
        for (String png : pngs) {
            byte[] bytes = Files.readAllBytes(Paths.get(png));
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The traces are dark on white: each third of the page's width holds some of them.
            for (int third = 0; third < 3; third++) {
                assertTrue(png + " third " + third,
                        blackPixels(bitmap, third * bitmap.getWidth() / 3, (third + 1) * bitmap.getWidth() / 3) > 1000);
            }
        }
    }

    private static int blackPixels(Bitmap bitmap, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only the red channel is tested: a pixel counts as dark when red is below 128, so
                // on a white page any darker trace colour counts, whatever its green and blue
                // values.
                if (Color.red(bitmap.getPixel(x, y)) < 128) count++;
            }
        }
        return count;
    }
}
