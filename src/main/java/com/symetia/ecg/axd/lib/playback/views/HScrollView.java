package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller around the enlarged lead; getXY gives its scroll position.
 */
public class HScrollView extends HorizontalScrollView {

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int[] getXY() {
        return new int[]{getScrollX(), getScrollY()};
    }
}
