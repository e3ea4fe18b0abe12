/*
 * Two shared SearchTarget constants, built with false and true.
 */
package app.contacts.list;

import app.network.SearchTarget;

public abstract class ContactSortKeys {
    public static final SearchTarget ascending = new SearchTarget(false);
    public static final SearchTarget descending = new SearchTarget(true);
}
