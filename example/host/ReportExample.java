package host;

import android.app.Activity;
import android.widget.FrameLayout;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.Report.views.Generate80mmPhotoPreView;
import com.symetia.ecg.axd.lib.Report.views.GeneratePhotoPreBaseView;
import com.symetia.ecg.axd.lib.Report.views.GeneratePhotoPreView;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The report views' start, which nothing in the plug-ins opens: draws a recording with both
 * report layouts, as a host app would before printing, and saves each as target/report-LAYOUT.png.
 * Called from HostExample: {"static": "host.ReportExample", "method": "save", "args": "recording.bin"}.
 */
public final class ReportExample {
    private ReportExample() {
    }

    /** Returns the PNG files written, one a layout, separated by spaces. */
    public static String save(String recording) throws Exception {
        List<EffectivePointData> points = EcgPlaybackLoader.getInstance().loadFileWithMarkers(recording, 10f, 25f, null);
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
        StringBuilder saved = new StringBuilder();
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
            String png = "target/report-" + view.getClass().getSimpleName() + ".png";
            HostExample.savePicture(view, view.getLayoutParams().width, view.getLayoutParams().height, png);
            saved.append(saved.length() == 0 ? "" : " ").append(png);
        }
        return saved.toString();
    }
}
