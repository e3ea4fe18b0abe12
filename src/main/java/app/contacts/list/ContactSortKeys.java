package app.contacts.list;

import app.network.SortOrder;

public abstract class ContactSortKeys {
    /**
     * Shared instances created once at class load, with true only for descending.
     */
    public static final SortOrder ascending = new SortOrder(false);
    public static final SortOrder descending = new SortOrder(true);
}
