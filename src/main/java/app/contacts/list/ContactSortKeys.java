package app.contacts.list;

import app.place.model.SortOrder;

public abstract class ContactSortKeys {
    /**
     * Shared instances created once at class load, with true only for descending.
     */
    public static final SortOrder ascending = new SortOrder(false);
    public static final SortOrder descending = new SortOrder(true);
}
