package app.contactsearch;

/**
 * How ContactListViewModel orders its contacts; lists start sorted by name.
 */
public enum SortOrder {
    BY_NAME
}
