/*
 * Reports a touch on a search row to the adapter's callback with the row position, if a callback
 * is set. onTouch always returns false, so the touch is not consumed and the view's own touch
 * handling still runs.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.dialpad5.DialpadSearchListViewManager;

public final class ViewTouchHandler implements View.OnTouchListener {

    public final DialpadSearchAdapter owner;
    public final ViewGroup container;
    public final int position;

    public ViewTouchHandler(DialpadSearchAdapter owner, ViewGroup container, int position) {
        this.owner = owner;
        this.container = container;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DialpadSearchListViewManager callback = owner.callback;
        if (callback != null) {
            callback.onItemTouch(position);
        }
        return false;
    }
}
