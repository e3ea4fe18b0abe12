package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the vendor fork's SeslChipGroup: the served ChipGroup with the vendor's height
 * animation of added and removed chips. u makes the next adds skip animation; v and w allow the
 * add and remove animations; C is the height the group is animated to (0: its measured height),
 * B the height it was animated from; c(width) measures the height the chips need at that width.
 */
public class SeslChipGroup extends ChipGroup {
    /** While true, added chips appear without animation. */
    public boolean u;
    /** Whether adding a chip animates the group's height. */
    public boolean v = true;
    /** Whether removing a chip animates the group's height. */
    public boolean w = true;
    /** The height the running animation started from (0 when none runs). */
    public int B;
    /** The height the group is held at while animating (0: no override). */
    public int C;

    public SeslChipGroup(Context context) {
        super(context);
    }

    public SeslChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The height the chips need when the group is the given width wide. */
    public int c(float width) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int held = C;
        C = 0;
        measure(widthSpec, heightSpec);
        C = held;
        return getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (C > 0) {
            setMeasuredDimension(getMeasuredWidth(), C);
        }
    }
}
