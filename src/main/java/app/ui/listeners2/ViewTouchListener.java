/*
 * Touch listener with three behaviours chosen by mode. Modes 0 and 1 report the row position to a
 * DialpadSearchAdapter's callback. Mode 2, set by the DialpadButtonViewManager constructor, sets
 * the ripple hotspot and plays haptic feedback on ACTION_DOWN. Every branch returns false, so the
 * view still handles the touch itself.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import app.calllog9.DialpadUtils;
import app.dialer.ui2.DialpadButtonViewManager;
import app.dialpad5.DialpadSearchListViewManager;

public final class ViewTouchListener implements View.OnTouchListener {

    public final int mode;
    public final int position;
    /**
     * Holds either a DialpadSearchAdapter or a DialpadButtonViewManager, depending on mode, and
     * the casts in onTouch rely on this pairing.
     */
    public final Object target;

    public ViewTouchListener(int position, DialpadButtonViewManager target) {
        mode = 2;
        this.position = position;
        this.target = target;
    }

    public ViewTouchListener(DialpadSearchAdapter target, Object value, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                DialpadSearchListViewManager callback = ((DialpadSearchAdapter) target).callback;
                if (callback != null) {
                    callback.onItemTouch(position);
                }
                return false;
            case 1:
                callback = ((DialpadSearchAdapter) target).callback;
                if (callback != null) {
                    callback.onItemTouch(position);
                }
                return false;
            default:
                DialpadButtonViewManager button = (DialpadButtonViewManager) target;
                int pos = position;
                DialpadUtils.setRippleHotspot(view, pos, pos);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    button.simCardManager.performHaptic(52);
                }
                return false;
        }
    }
}
