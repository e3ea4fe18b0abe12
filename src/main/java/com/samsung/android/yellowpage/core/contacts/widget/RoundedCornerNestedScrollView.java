/*
 * Scroll container that draws rounded corners over its content and resizes a bottom filler view
 * found by id. updateBottomLayout compares the public height and childHeight fields. When height
 * is larger, it grows the filler by the difference; when childHeight is larger, it shrinks the
 * filler by the difference but not below zero. It then sets childHeight to height. After each
 * layout pass it posts a DispatchRunnable with code 7 for this view.
 */
package com.samsung.android.yellowpage.core.contacts.widget;
import com.samsung.android.dialer.R;

import app.dialer.search2.DispatchRunnable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.roundedcorner.CardShadowHelper;

public class RoundedCornerNestedScrollView extends NestedScrollView {
    public View bottomLayout;
    public CardShadowHelper roundedCornerHelper;
    public static final int DEFAULT_OFFSET = 0;
    public int height = 0;
    public int childHeight = 0;
    /**
     * Holds the configuration orientation read in the constructor; WRAP_CONTENT is only the value
     * before the constructor sets it.
     */
    public int orientation = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Set after a resize. It is cleared when the current orientation differs from the recorded one
     * or when the two heights differ again.
     */
    public boolean bottomLayoutUpdated = false;

    public RoundedCornerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.roundedCornerHelper == null) {
            this.roundedCornerHelper = new CardShadowHelper(getContext(), 0);
        }
        this.roundedCornerHelper.setRoundedCorners(15);
        this.roundedCornerHelper.setRoundedCornerColor(15, getContext().getColor(R.color.item_divider_color));
        this.orientation = getContext().getResources().getConfiguration().orientation;
    }

    public final void updateBottomLayout() {
        if (bottomLayoutUpdated) {
            if (getContext().getResources().getConfiguration().orientation != orientation) {
                bottomLayoutUpdated = false;
            }
            if (childHeight != height) {
                bottomLayoutUpdated = false;
            }
        }

        if (!bottomLayoutUpdated && height != childHeight) {

            Log.e("RoundedCornerNestedScrollView", "height = " + height + " childHeight = " + childHeight);

            if (bottomLayout == null) {
                // The filler view is looked up once by id and cached. If it is absent, nothing is
                // resized.
                bottomLayout = findViewById(R.id.black_line);
            }
            if (bottomLayout == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            // Negative sizes such as MATCH_PARENT or WRAP_CONTENT are treated as 0 so the
            // arithmetic below works in pixels.
            if (layoutParams.height < 0) {
                layoutParams.height = 0;
            }
            // A filler of height 0 has nothing left to shrink.
            if (childHeight > height && layoutParams.height == 0) {
                return;
            }
            if (childHeight == height) {
                return;
            }

            Log.e("RoundedCornerNestedScrollView", "layoutParams.height1 = " + layoutParams.height);

            // For example, a filler of 100 with childHeight 900 and height 850 becomes 50, and a
            // larger difference stops at 0. Growing from childHeight 900 to height 1000 adds 100.
            if (childHeight > height) {
                if(layoutParams.height != 0)
                    layoutParams.height -= childHeight - height;
                if (layoutParams.height < 0) {
                    layoutParams.height = 0;
                }
            } else {
                layoutParams.height += (height - childHeight);
                Log.e("RoundedCornerNestedScrollView", "layoutParams.height2 = " + layoutParams.height);
            }

            bottomLayout.setLayoutParams(layoutParams);
            bottomLayoutUpdated = true;
            // Setting childHeight to height makes the next call do nothing until one of the
            // heights changes.
            childHeight = height;

            Log.e("RoundedCornerNestedScrollView", "updateBootomLayout");
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the corners sit on top.
        this.roundedCornerHelper.drawRoundedCorner(canvas);
    }

    @Override
    public final void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        post(new DispatchRunnable(7, this));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** No top fading edge while seslHideTopFadingEdge(true) is in force (the bottom edge stays). */
    @Override
    protected float getTopFadingEdgeStrength() {
        if (androidx.core.widget.SeslTopFadingEdge.isHidden(this)) {
            return 0.0f;
        }
        return super.getTopFadingEdgeStrength();
    }
}
