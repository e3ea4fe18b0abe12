package app.ui2;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/** Dispatches touch events to a list of {@link TouchDelegate}s. */
public final class CompositeTouchDelegate extends TouchDelegate {
    /**
     * Must be set before the first touch event, because it is not created here.
     */
    public ArrayList delegates;

    public CompositeTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        Iterator delegates = this.delegates.iterator();
        // Every delegate gets the event at its original location; handled if any of them handles it.
        while (delegates.hasNext()) {
            TouchDelegate next = (TouchDelegate) delegates.next();
            // Reset on every pass, because a TouchDelegate may move the event location when it
            // forwards the event.
            event.setLocation(x, y);
            // There is no early exit, so later delegates still see the event after an earlier one
            // has handled it.
            if (next.onTouchEvent(event) || handled) {
                handled = true;
            }
        }
        return handled;
    }
}
