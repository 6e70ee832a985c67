/*
 * Opens EcgPlaybackActivity with the extras the upload screen passes, then checks the drawn views
 * by rendering them into bitmaps and counting trace-coloured pixels. open idles the main looper
 * after building the activity, so posted work has run before tests read mMainEcgView, mMainLeadIds
 * or mErrorText. A click on a lead's band starts EnlargeActivity with the lead number in
 * signalInt; the tests build that activity from the captured intent. The download test feeds a
 * failure straight into FileDownloadCallback.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recording opened from the upload screen is drawn from its samples; a tapped lead opens enlarged; a failed download says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgPlaybackActivityTest {

    @Test
    public void playsBackARecordingAndEnlargesALead() {
        EcgPlaybackActivity activity = open(new File("example/knx-views-ecg1.bin"));

        // 10 s at 500 Hz make 156 whole packages of 32 samples; at 25 mm/s and 10 px/mm that is
        // 2496 px of trace, green on the black grid.
        View view = activity.mMainEcgView;
        // 5000 samples are 156 packages with 8 samples left over; those 8 fill no package and add
        // no width, so 156 × 16 px = 2496.
        assertEquals(2496, view.getLayoutParams().width);
        // The threshold requires only that a trace was drawn, not its shape.
        assertTrue(tracePixels(view) > 5000);

        // Lead II's band opens it enlarged, with the loaded samples.
        ((ViewGroup) view.getParent()).findViewById(activity.mMainLeadIds[1]).performClick();
        // The click starts EnlargeActivity through the application, so the started intent is read
        // from the application's shadow.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EnlargeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("signalInt", -1));
        EnlargeActivity enlarge = Robolectric.buildActivity(EnlargeActivity.class, started).setup().visible().get();
        // Idling runs the posted drawing work before the view's size and bitmap are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The enlarged view spans every sample: 5000 samples at 500 Hz are 10 s, which at 25 mm/s
        // and 10 px/mm is 2500 px, and the bitmap matches.
        assertEquals(2500, enlarge.mEcgView.getLayoutParams().width);
        assertEquals(2500, enlarge.mBitmap.getWidth());
        assertTrue(tracePixels(enlarge.mEcgView) > 5000);
    }

    @Test
    public void enlargesALeadOfARecordingUnderASecond() throws Exception {
        // The first 10 packages of the recording (320 samples a lead, under one second at 500 Hz).
        File shortRecording = new File("target/knx-views-ecg1-short.bin");
        // 7680 bytes are 320 samples a lead: 320 × 12 leads × 2 bytes.
        java.nio.file.Files.write(shortRecording.toPath(),
                java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(new File("example/knx-views-ecg1.bin").toPath()), 7680));
        EcgPlaybackActivity activity = open(shortRecording);

        View view = activity.mMainEcgView;
        ((ViewGroup) view.getParent()).findViewById(activity.mMainLeadIds[1]).performClick();
        EnlargeActivity enlarge = Robolectric.buildActivity(EnlargeActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only some trace is required, so this covers a recording too short to fill the enlarged
        // view's span.
        assertTrue(tracePixels(enlarge.mEcgView) > 0);
    }

    @Test
    public void aDownloadThatFailsShowsThatThereIsNoRecording() {
        EcgPlaybackActivity activity = open(new File("example/knx-views-ecg1.bin"));
        // Calls onFailure directly with a null call, as if the download had failed; the activity
        // must then show NO_SOURCE_ERROR_MESSAGE.
        new FileDownloadCallback(new EcgDownloadCallback(activity), new File("target/download.bin"))
                .onFailure(null, new java.io.IOException("timeout"));
        // 300 ms of looper time lets the posted error update run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.mErrorText.getVisibility());
        assertEquals(com.symetia.ecg.axd.lib.settings.ErrorCodes.NO_SOURCE_ERROR_MESSAGE, activity.mErrorText.getText().toString());
    }

    /** Opens a recording as the upload screen does. */
    private static EcgPlaybackActivity open(File recording) {
        // isuploadactivity takes the upload-screen path, and ecg_source_obj carries the
        // recording's path inside an ECGData whose other text fields are left empty.
        Intent intent = new Intent().putExtra("isuploadactivity", true).putExtra("ecg_source_obj",
                new ECGData("1765843200000.bin", recording.getAbsolutePath(), 0, "", "", "", "", "", "", "", "", "", "", "", ""));
        EcgPlaybackActivity activity = Robolectric.buildActivity(EcgPlaybackActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Pixels of the trace colours (green, or the enlarged view's), not the grid's. */
    private static int tracePixels(View view) {
        // Measures at the layout width and at least 400 px high, so a view that has no height yet
        // still draws into a usable bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(view.getHeight(), 400), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when green is above 150 and blue below 100. Pure green and
                // yellowish tones count; white or grey grid lines, whose blue is as high as their
                // green, do not.
                if (Color.green(p) > 150 && Color.blue(p) < 100) count++;
            }
        }
        return count;
    }
}
