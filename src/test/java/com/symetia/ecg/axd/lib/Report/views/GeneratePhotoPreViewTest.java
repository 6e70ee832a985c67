package com.symetia.ecg.axd.lib.Report.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** K13: both report layouts draw a recording's leads onto a bitmap, saved as PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratePhotoPreViewTest {

    @Test
    public void bothLayoutsDrawTheRecording() throws Exception {
        List<EffectivePointData> points = EcgPlaybackLoader.getInstance()
                .loadFileWithMarkers("example/knx-views-ecg1.bin", 10f, 25f, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintBeanInfo info = new PrintBeanInfo();
        info.setPrintTitle("ECG");
        info.setName("Test");
        info.setSex("1");
        info.setAge("40");
        info.setCheckTime("2026-12-16 06:00:00");
        info.setCheckResult("");
        info.setStatusBeforeTest("");
        info.setAverageHeartRate("72");
        for (GeneratePhotoPreBaseView view : new GeneratePhotoPreBaseView[]{
                new GeneratePhotoPreView(activity), new Generate80mmPhotoPreView(activity)}) {
            FrameLayout parent = new FrameLayout(activity);
            parent.addView(view, new FrameLayout.LayoutParams(1, 1));
            activity.setContentView(parent);
            // Per lead {max, min, points}: the views draw every point, so the buffers take them all.
            float[][] extremes = EcgPlaybackLoader.computeLeadExtremes(points);
            for (float[] lead : extremes) lead[2] = points.size() * points.get(0).getObjectDataLength();
            view.setData(points, extremes, info);
            view.setPrintData(points, extremes, info);
            Bitmap bitmap = draw(view);
            File png = new File("target/report-" + view.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The traces are dark on white: each third of the page's width holds some of them.
            for (int third = 0; third < 3; third++) {
                assertTrue(view.getClass().getSimpleName() + " third " + third,
                        blackPixels(bitmap, third * bitmap.getWidth() / 3, (third + 1) * bitmap.getWidth() / 3) > 1000);
            }
        }
    }

    private static Bitmap draw(View view) {
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int blackPixels(Bitmap bitmap, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) count++;
            }
        }
        return count;
    }
}
