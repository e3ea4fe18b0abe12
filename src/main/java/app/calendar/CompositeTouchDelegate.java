/*
 * A touch delegate that hands each event to every delegate in its list, which
 * TouchDelegateRunnable fills. It reports the event handled if any delegate handled it.
 */
package app.calendar;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

// 여러 TouchDelegate에 같은 좌표의 이벤트를 차례로 전달
public final class CompositeTouchDelegate extends TouchDelegate {
    public ArrayList delegates;

    public CompositeTouchDelegate(Rect rect, View view) {
        super(rect, view);
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean wasEventHandled = false;

        for (Object delegate : this.delegates) {
            TouchDelegate touchDelegate = (TouchDelegate) delegate;
            // A TouchDelegate may move the event's location into its own view's coordinates, so
            // the original x and y are restored before each call.
            motionEvent.setLocation(x, y);

            // Later delegates still receive the event after one has handled it. The flag simply
            // stays true.
            if (!touchDelegate.onTouchEvent(motionEvent)) {
                if (!wasEventHandled) {
                    continue;
                }
            }
            wasEventHandled = true;
        }

        return wasEventHandled;
    }
}
