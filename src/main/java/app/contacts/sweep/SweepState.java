/*
 * Holds the mutable swipe state shared by ContactListSweepAction and its delayed check: the
 * animator, the animated row, and the lock and animation flags.
 */
package app.contacts.sweep;

import androidx.recyclerview.widget.SeslSwipeListAnimator;

import android.view.View;

/**
 * Swipe state shared with ContactListSweepAction.
 */
public final class SweepState {
    public SweepState() {
    }

    public View swipedView;

    public int position;

    public boolean animating;

    public boolean swipeLocked;

    public SeslSwipeListAnimator swipeAnimator;

    public boolean longPressEnabled;
}
