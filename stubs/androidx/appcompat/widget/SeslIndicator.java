/*
 * In this stub, each dot is a plain grey 6dp oval with 4dp side margins, and every dot but the
 * selected one is dimmed to 40% alpha. refreshDots re-applies alpha, selection and click listeners
 * after every change, and a selection of -1 marks no dot.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stands in for the vendor fork's androidx.appcompat.widget.SeslIndicator: the row of page dots
 * under a pager. addIndicator/removeIndicator change the number of dots and setSelectedPosition
 * marks the current one.
 */
public class SeslIndicator extends LinearLayout {
    private int mSelected = -1;
    private OnItemClickListener mItemClickListener;

    /** Told the position of a dot the user taps. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        refreshDots();
    }

    public SeslIndicator(Context context) {
        this(context, null);
    }

    public SeslIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void addIndicator() {
        View dot = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xff808080);
        dot.setBackground(shape);
        LayoutParams lp = new LayoutParams(dp(6), dp(6));
        lp.setMargins(dp(4), 0, dp(4), 0);
        addView(dot, lp);
        refreshDots();
    }

    public void removeIndicator() {
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
            if (mSelected >= getChildCount()) {
                mSelected = getChildCount() - 1;
            }
            refreshDots();
        }
    }

    public int getSize() {
        return getChildCount();
    }

    public void setSelectedPosition(int position) {
        mSelected = position;
        refreshDots();
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    private void refreshDots() {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setAlpha(i == mSelected ? 1.0f : 0.4f);
            dot.setSelected(i == mSelected);
            final int index = i;
            dot.setOnClickListener(mItemClickListener == null ? null
                    : v -> mItemClickListener.onItemClick(index));
        }
    }
}
