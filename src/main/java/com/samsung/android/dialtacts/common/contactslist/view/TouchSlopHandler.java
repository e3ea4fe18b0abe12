/*
 * Hides the soft keyboard when a mostly vertical drag starts on the contact list while the
 * keyboard is shown. A DOWN event records the start point, and MOVE events compare the drag with
 * the system touch slop and its angle. Vertical scrolling on the list's layout manager is turned
 * off when the keyboard is dismissed and back on at UP or CANCEL, so every event of a gesture must
 * be passed in order.
 */
package com.samsung.android.dialtacts.common.contactslist.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.InputMethodUtils;

import java.util.Objects;

public final class TouchSlopHandler {
    /**
     * Shared by all instances and loaded from the view's configuration on the first call; -1 marks
     * it as not loaded yet.
     */
    public static float touchSlop = -1.0f;
    public float startY;
    public float startX;

    public final void handleTouch(ContactRecyclerView contactRecyclerView, MotionEvent motionEvent) {
        if (touchSlop == -1.0f) {
            touchSlop = (float) ViewConfiguration.get(contactRecyclerView.getContext()).getScaledTouchSlop();
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float dy = motionEvent.getY() - this.startY;
                    float dx = motionEvent.getX() - this.startX;
                    if ((float) Math.sqrt(dy * dy + dx * dx) > touchSlop) {
                        // Both components are made positive, so the angle from the horizontal lies
                        // between 0 and 90 degrees. Above 60 means the vertical move exceeds about
                        // 1.73 times the horizontal one; dx 3 and dy 10 give about 73 degrees.
                        double degrees = Math.toDegrees(Math.atan2(Math.abs((double) dy), Math.abs((double) dx)));
                        // A mostly vertical drag while the soft keyboard is shown hides the keyboard.
                        if (degrees > 60.0d && degrees < 120.0d && InputMethodUtils.isInputMethodShown(contactRecyclerView)) {
                            RecyclerView.LayoutManager layoutManager = contactRecyclerView.getLayoutManager();
                            Objects.requireNonNull(layoutManager);
                            ((ContactRecyclerView.DAPolicyLayoutManager) layoutManager).verticalScrollEnabled = false;
                            InputMethodUtils.hideSoftInputDelayed();
                            View findFocus = contactRecyclerView.getRootView().findFocus();
                            if (findFocus != null) {
                                findFocus.clearFocus();
                            }
                        }
                    }
                }
                return;
            }
            RecyclerView.LayoutManager layoutManager2 = contactRecyclerView.getLayoutManager();
            Objects.requireNonNull(layoutManager2);
            ((ContactRecyclerView.DAPolicyLayoutManager) layoutManager2).verticalScrollEnabled = true;
            return;
        }
        // MOVE events measure from this point, so without a DOWN the distance is taken from the
        // previous gesture's start.
        this.startY = motionEvent.getY();
        this.startX = motionEvent.getX();
    }
}
