package app.ui4;

import app.accessibility3.BaseViewHolder;
import android.view.View;

import com.samsung.android.dialer.R;



public final class CallLogPaddingViewHolder extends BaseViewHolder {
    public final int bottomPaddingPx;
    public final View itemView;
    /** The view whose height makes the bottom padding: the footer layout's root. */
    public final View paddingView;

    public CallLogPaddingViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.paddingView = view;
        // Read once here, so the value follows the resources of the view's context at
        // construction.
        this.bottomPaddingPx = view.getResources().getDimensionPixelSize(R.dimen.call_log_list_bottom_padding);
    }
}
