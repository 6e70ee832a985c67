package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A report page drawn from a recording: the A4 page takes its data through setData, the 80 mm
 * slip through setPrintData. guideStartEnd holds per lead (I to V6) its upper and lower bound and
 * its sample count.
 */
public abstract class GeneratePhotoPreBaseView extends View {

    public GeneratePhotoPreBaseView(Context context) {
        super(context);
    }

    public GeneratePhotoPreBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GeneratePhotoPreBaseView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /** Decodes an image of the assets, closing its stream. */
    protected Bitmap decodeAsset(String name, BitmapFactory.Options opt) throws IOException {
        InputStream in = getResources().getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            in.close();
        }
    }

    public void setData(List<EffectivePointData> pointBeansInfos, float[][] guideStartEnd, PrintBeanInfo printInfo) {
    }

    public void setPrintData(List<EffectivePointData> pointBeansInfos, float[][] guideStartEnd, PrintBeanInfo printInfo) {
    }
}
