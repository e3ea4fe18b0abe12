/*
 * Dialpad button container that fixes one pixel size at construction, taken from one of two
 * dimension resources depending on a device check, and hands it to DialpadUtils.setRippleHotspot
 * after each measure pass.
 */
package com.samsung.android.dialer.dialpad.view.widget;

import app.common.DeviceSpecHolder;
import app.calllog9.DialpadUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DialpadLayoutButton extends LinearLayout {
    public final int buttonSize;

    public DialpadLayoutButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (DeviceSpecHolder.INSTANCE.check(context)) {
            this.buttonSize = context.getResources().getDimensionPixelSize(2131165777);
        } else {
            this.buttonSize = context.getResources().getDimensionPixelSize(2131165776);
        }
        setFocusable(true);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the same value as both dimensions, independent of the measured width and height.
        DialpadUtils.setRippleHotspot(this, this.buttonSize, this.buttonSize);
    }
}
