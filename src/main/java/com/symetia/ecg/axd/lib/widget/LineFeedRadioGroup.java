/*
 * A RadioGroup that places its children left to right and starts a new row whenever the next child
 * would run past the right padding. onMeasure works out the size that wrapping needs, and onLayout
 * repeats the same wrapping rule to place each child. Both methods cast every child's layout
 * params to MarginLayoutParams and add the margins to the child's measured size. Both skip GONE
 * children.
 */
package com.symetia.ecg.axd.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class LineFeedRadioGroup extends RadioGroup {
    public LineFeedRadioGroup(Context context) {
        super(context);
    }
    public LineFeedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        // The children must be measured before the loop, because every row calculation below reads
        // getMeasuredWidth and getMeasuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);//Measure all children first
        int count = getChildCount();
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int tempRowWidth = rowWidth + childWidth;
            if (child.getVisibility() == GONE){
                // A gone child takes no space in any row.
            } else if (getPaddingLeft() + tempRowWidth + getPaddingRight() > widthSize){
                width = Math.max(rowWidth, width);
                rowWidth = childWidth;
                height += rowHeight;
                rowHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            } else {
                rowWidth = tempRowWidth;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }
            // The last row is only added once the loop ends, so its height and width are folded in
            // here.
            if (i == count-1){
                height += rowHeight;
                width = Math.max(rowWidth, width);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec wins outright; otherwise the computed content size is reported as is.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width
                , heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowHeight = 0;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child.getVisibility() == GONE){
                continue;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth()+params.leftMargin+params.rightMargin;
            int childHeight = child.getMeasuredHeight()+params.topMargin+params.bottomMargin;
            // wrap to a new row when the child does not fit in the remaining width
            if (left + childWidth + getPaddingRight() > r - l){
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = childHeight;
            } else {
                rowHeight = Math.max(rowHeight,childHeight);
            }
            // The margins offset the child within its slot, while left advances by the full width
            // including margins.
            int childLeft = left+params.leftMargin;
            int childTop = top+params.topMargin;
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft,childTop,childRight,childBottom);
            left += childWidth;
        }
    }
}
