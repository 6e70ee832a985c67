package com.symetia.ecg.axd.lib.playback.userInterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;
import com.symetia.ecg.axd.lib.playback.views.EnlargeView;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One lead of the played-back recording, enlarged, with pinch zoom: signalInt is the lead, and
 * lineIndex tells whose samples it takes (1 the first recording, else the second). Once drawn,
 * the lead is also saved as a picture.
 */
public class EnlargeActivity extends Activity {
    EnlargeView mEcgView;
    Bitmap mBitmap;
    private boolean mLeadSet;
    Handler mPreDrawHandler = new EnlargeBitmapHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_enlarge_activity);
        mEcgView = findViewById(R.id.enlargeView);
        // The lead is fitted to the measured height, so it is set up after the first layout; the
        // picture is taken when it is drawn at the width that gives it.
        mEcgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mLeadSet) {
                    mLeadSet = true;
                    setupLead();
                } else if (mEcgView.getWidth() > 0) {
                    mEcgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mEcgView.getViewTreeObserver().addOnPreDrawListener(new EnlargePreDrawListener(EnlargeActivity.this));
                }
            }
        });
    }

    private void setupLead() {
        int lead = getIntent().getIntExtra("signalInt", 0);
        EcgPlaybackLoader loader = EcgPlaybackLoader.getInstance();
        short[] samples = getIntent().getIntExtra("lineIndex", 1) == 1 ? loader.getChannelDataA(lead) : loader.getChannelDataB(lead);
        ArrayList<Integer> markers = getIntent().getIntegerArrayListExtra("lPIndex");
        mEcgView.setupView(lead, findViewById(R.id.enlargeParent), R.id.rulerView, R.id.xScrollView, samples.clone(),
                markers != null ? markers : new ArrayList<Integer>(),
                getIntent().getFloatExtra("smallGridWidth", 10), getIntent().getFloatExtra("digestFre", 500),
                getIntent().getFloatExtra("calibrationScale", 0), getIntent().getFloatExtra("initialScale", 0.03125f),
                getIntent().getFloatExtra("unit", 25));
    }

    static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Into ecgDataTest/enlarge.png on the external storage.
     */
    static void saveBitmap(Bitmap bitmap) {
        File directory = new File(Environment.getExternalStorageDirectory(), "ecgDataTest");
        directory.mkdirs();
        File file = new File(directory, "enlarge.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            LogUtils.i("enlarged lead saved: " + file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.e("enlarged lead not saved: " + e);
        }
    }
}
