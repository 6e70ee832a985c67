package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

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

    public void setData(List<EffectivePointData> pointBeansInfos, float[][] guideStartEnd, PrintBeanInfo printInfo) {
    }

    public void setPrintData(List<EffectivePointData> pointBeansInfos, float[][] guideStartEnd, PrintBeanInfo printInfo) {
    }
}
