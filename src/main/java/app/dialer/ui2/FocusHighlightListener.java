/*
 * On gaining focus, passes the stored viewId as both int arguments to
 * DialpadUtils.setRippleHotspot for the focused view; losing focus does nothing.
 */
package app.dialer.ui2;

import android.view.View;

import app.calllog9.DialpadUtils;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int viewId;

    public FocusHighlightListener(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int i = viewId;
            DialpadUtils.setRippleHotspot(v, i, i);
        }
    }
}
