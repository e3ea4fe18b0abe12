package com.google.android.material.oneui.responsivepane;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for the vendor Material fork's oneui ResponsiveDrawerLayout: the drawer of the
 * navigation rail, whose width follows the window. h(context) sizes it for the context's
 * current configuration: a fixed share of the screen width, between the rail width (its minimum
 * width) and a maximum.
 */
public class ResponsiveDrawerLayout extends FrameLayout {
    /** Share of the screen width the open drawer takes. */
    public static final float WIDTH_RATIO = 0.4f;
    /** Largest drawer width, in dp. */
    public static final int MAX_WIDTH_DP = 360;

    public ResponsiveDrawerLayout(Context context) {
        super(context);
    }

    public ResponsiveDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sizes the drawer for the context's current screen width. */
    public void h(Context context) {
        Configuration config = context.getResources().getConfiguration();
        float density = context.getResources().getDisplayMetrics().density;
        int widthDp = Math.min(MAX_WIDTH_DP, Math.round(config.screenWidthDp * WIDTH_RATIO));
        int width = Math.max(getMinimumWidth(), Math.round(widthDp * density));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.width != width) {
            lp.width = width;
            setLayoutParams(lp);
        }
    }
}
