/*
 * A Button that keeps the click listener it was given, so that code holding the button can read
 * that listener back through getOnClickListener.
 */
package com.alpha.cnogamodule.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FunctionButton extends Button
{
    public OnClickListener mOnClickListener;

    public FunctionButton(Context context)
    {
        super(context);
    }

    public FunctionButton(Context context, AttributeSet attrs)
    {
        //Use this constructor to support non-programmatic creation
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        super.setOnClickListener(onClickListener);
        // Stored after handing the listener to the parent, so the getter returns the same listener
        // the view uses, or null before any is set.
        this.mOnClickListener=onClickListener;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }


}
