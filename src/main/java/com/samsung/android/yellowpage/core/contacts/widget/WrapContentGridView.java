/*
 * Grid that measures itself at its full content height and draws rounded corners over its items.
 */
package com.samsung.android.yellowpage.core.contacts.widget;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import app.roundedcorner.CardShadowHelper;

public class WrapContentGridView extends GridView {

    public CardShadowHelper roundedCornerHelper;

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundedCornerHelper == null){
            roundedCornerHelper = new CardShadowHelper(getContext(), 0);
        }
        roundedCornerHelper.setRoundedCorners(15);
        roundedCornerHelper.setRoundedCornerColor(15,  getContext().getColor(R.color.item_divider_color));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        roundedCornerHelper.drawRoundedCorner(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large limit lets the grid measure every row instead of only
        // one viewport. Shifting right by 2 keeps the size within the bits a MeasureSpec leaves
        // for it.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        // Writes the measured height into the layout params so the parent sees a fixed height
        // equal to the content.
        getLayoutParams().height = getMeasuredHeight();
    }

    public void setRoundedCorners(int radius){
        roundedCornerHelper.setRoundedCorners(radius);
    }
}
