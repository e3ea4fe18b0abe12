package app.dialpad;

import android.view.View;
import android.widget.TextView;

import app.calllog9.DialpadUtils;

/**
 * Focus listener that updates the ripple hotspot for a {@link TextView}
 * when the view gains input focus.
 *
 * <p>Passes {@link #resId} twice to {@link DialerUtil#setRippleHotspotForText}.
 */
public final class TextFocusListener implements View.OnFocusChangeListener {

    public final TextView textView;
    public final int resId;

    public TextFocusListener(TextView textView, int resId) {
        this.textView = textView;
        this.resId = resId;
    }

    /**
     * Marks the text ripple hotspot when focus is gained.
     *
     * @param v        the view whose focus changed
     * @param hasFocus whether the view has focus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing.
        if (hasFocus) {
            TextView tv = textView;
            int hotspot = resId;
            // v is the view whose focus changed and need not be textView; resId fills both int
            // arguments.
            DialpadUtils.setRippleHotspotCentered(v, tv, hotspot, hotspot);
        }
    }
}
