package app.dialpad;

import android.view.View;

import app.calllog9.DialpadUtils;

/**
 * Listener that applies a ripple hotspot when a view gains focus.
 *
 * <p>On focus gain, it passes the stored value to
 * {@link DialerUtil#setRippleHotspot(View, int, int)}.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {

    public final int resId;

    public FocusHighlightListener(int resId) {
        this.resId = resId;
    }

    /**
     * Sets the ripple hotspot for the view when it receives focus.
     *
     * @param v        the target view
     * @param hasFocus whether the view gained focus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing.
        if (hasFocus) {
            int id = resId;
            // The stored value is passed as both int arguments.
            DialpadUtils.setRippleHotspot(v, id, id);
        }
    }
}
