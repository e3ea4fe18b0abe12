package app.dialpad;

import app.contactlist.ContactListController;

/**
 * State holder for a contact search: flags, positions and the list controller.
 */
public final class SearchState {

    /**
     * All fields start at Java defaults: false, or null for positions and callback.
     */
    public boolean selected;

    public boolean enabled;

    public boolean dirty;

    public int[] positions;

    public boolean visible;

    public boolean expanded;

    public ContactListController callback;

    /**
     * A snapshot of the keypad's digits field (RecyclerViewUpdater.snapshotSelection): its text,
     * the selection bounds (-1 when there is none) and whether the keypad is shown. The menu
     * helpers read it to decide which items to show.
     */
    public String digits;

    public int selectionStart;

    public int selectionEnd;

    public boolean dialpadVisible;
}
