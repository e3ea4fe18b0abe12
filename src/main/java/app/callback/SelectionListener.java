package app.callback;

import app.calllog4.CallLogViewItem;

import java.util.ArrayList;

/**
 * Callback for changes to a call log selection list and for single-item selection.
 */
public interface SelectionListener {
    public void onListChanged(ArrayList items, boolean isAllChecked);

    public void onItemSelected(CallLogViewItem item, int position);

    // The contact-list action modes (app.actionmode controllers) report their own state through
    // the same listener; a listener that shows no action mode ignores these.

    /** The selection action mode has started (its menu is set up). */
    default void onActionModeStarted() {
    }

    /** The selection action mode has finished. */
    default void onActionModeFinished() {
    }

    /** The bottom menu should show the given mode (1 = the bottom menu carries the actions). */
    default void updateBottomMenu(int bottomMode) {
    }

    /** The number of items the bottom menu shows for the current selection changed. */
    default void onSelectionCountChanged(int count) {
    }
}
