package com.samsung.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stands in for the vendor framework's SemTipPopup: a small tip balloon with a message, shown
 * over an anchor view at a target position (window coordinates). Here it is a PopupWindow holding
 * a TextView; touching it or outside it closes it. The state listener hears STATE_EXPANDED when
 * the tip shows and STATE_DISMISSED (0) when it closes.
 */
public class SemTipPopup {
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public static final int STATE_DISMISSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_HINT = 2;

    public static final int DIRECTION_DEFAULT = -1;
    public static final int DIRECTION_TOP_LEFT = 0;
    public static final int DIRECTION_TOP_RIGHT = 1;
    public static final int DIRECTION_BOTTOM_LEFT = 2;
    public static final int DIRECTION_BOTTOM_RIGHT = 3;

    private final View mAnchor;
    private final TextView mMessageView;
    private final PopupWindow mPopup;
    private OnStateChangeListener mListener;
    private boolean mExpanded;
    private int mTargetX;
    private int mTargetY;
    private boolean mTargetSet;

    public SemTipPopup(View anchor) {
        mAnchor = anchor;
        Context context = anchor.getContext();
        mMessageView = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        mMessageView.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xff3e91ff);
        background.setCornerRadius(pad);
        mMessageView.setBackground(background);
        mMessageView.setTextColor(0xffffffff);
        mPopup = new PopupWindow(mMessageView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(() -> {
            if (mListener != null) {
                mListener.onStateChanged(STATE_DISMISSED);
            }
        });
        mMessageView.setOnClickListener(v -> dismiss(true));
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    /** Where the tip points, in window coordinates. */
    public void setTargetPosition(int x, int y) {
        mTargetX = x;
        mTargetY = y;
        mTargetSet = true;
    }

    /** Whether the tip opens with its message (true) or as a small hint. */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /** Shows the tip above the target (or the anchor's top centre). */
    public void show(int direction) {
        if (mPopup.isShowing() || mAnchor.getWindowToken() == null) {
            return;
        }
        int x = mTargetX;
        int y = mTargetY;
        if (!mTargetSet) {
            int[] location = new int[2];
            mAnchor.getLocationInWindow(location);
            x = location[0] + mAnchor.getWidth() / 2;
            y = location[1];
        }
        mMessageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int left = Math.max(0, x - mMessageView.getMeasuredWidth() / 2);
        int top = Math.max(0, y - mMessageView.getMeasuredHeight());
        mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, left, top);
        if (mListener != null) {
            mListener.onStateChanged(mExpanded ? STATE_EXPANDED : STATE_HINT);
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss(boolean withAnimation) {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
}
