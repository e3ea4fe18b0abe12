/*
 * Hover listener that copies hover enter and exit events onto the view's hovered state. It returns
 * false, so the event is never consumed.
 */
package app.callhistory;

import android.view.MotionEvent;
import android.view.View;

public final class HoverListener implements View.OnHoverListener {
    public final int kind;

    public HoverListener(int i) { this.kind = i; }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        View view = v;
        boolean handled = false;
        // 9: hover enter, 10: hover exit
        if (event == null || event.getAction() != MotionEvent.ACTION_HOVER_ENTER) {
            // Any other action, or a null event or view, leaves the hovered state as it is.
            if (event != null && event.getAction() == MotionEvent.ACTION_HOVER_EXIT && view != null) {
                view.setHovered(false);
            }
        } else if (view != null) {
            view.setHovered(true);
        }
        return handled;
    }
}
