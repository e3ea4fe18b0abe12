/*
 * Mutable pair of a contacts delegate and a boolean flag.
 */
package app.query;

import profile.ContactsDelegate;

public final class QueryResult {
    public ContactsDelegate delegate;
    public boolean flag;
}
