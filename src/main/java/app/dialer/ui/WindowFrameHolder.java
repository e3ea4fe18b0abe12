/*
 * Holds a view, a listener and the visible display height, measured once at construction from the
 * view's window.
 */
package app.dialer.ui;

import android.graphics.Rect;
import android.view.View;

import app.callhistory.InsetsListener;

public final class WindowFrameHolder {
    public boolean visible;
    public final View view;
    public int visibleTop;
    public final int displayHeight;
    public InsetsListener animator;
    public final SelectionChangeListener listener;

    public WindowFrameHolder(View view, SelectionChangeListener keypadVisibilityListener) {
        this.animator = null;
        this.view = view;
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Computed once, so later changes to the window frame leave it unchanged.
        this.displayHeight = rect.height();
        this.listener = keypadVisibilityListener;
    }
}
