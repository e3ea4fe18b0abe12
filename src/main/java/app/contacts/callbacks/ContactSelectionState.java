/*
 * Read-only queries on a contact list's modes, counts, range and selection state. getItems and
 * getSelectedItems return raw ArrayLists, so callers must cast their elements themselves.
 */
package app.contacts.callbacks;

import java.util.ArrayList;

import com.samsung.android.dialtacts.model.data.ContactInfo;

public interface ContactSelectionState {
    boolean isSelectionMode();

    boolean isSearchMode();

    int getCount();

    boolean hasSelection();

    boolean isInRange(long start, long end);

    ArrayList getItems();

    boolean isDirty();

    boolean isMultiSelect();

    boolean isSelected(ContactInfo contactInfo);

    boolean isAllSelected();

    int getSelectedCount();

    boolean isSelectable(ContactInfo contactInfo);

    boolean isEmpty();

    ArrayList getSelectedItems();

    boolean isEditable();

    boolean isLoading();

    boolean isReadOnly();
}
