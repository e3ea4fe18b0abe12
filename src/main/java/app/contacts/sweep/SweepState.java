package app.contacts.sweep;

import app.selection2.RecyclerContext;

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

    /**
     * This is set when a fired sweep was not handled, and it stops onChildDraw from drawing
     * further swipes.
     */
    public boolean swipeLocked;

    public RecyclerContext swipeAnimator;

    public boolean longPressEnabled;
}
