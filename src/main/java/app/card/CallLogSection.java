/*
 * Mutable data for one call log group: contact and number details, a count, a new flag and two
 * lists.
 */
package app.card;

import java.util.ArrayList;

public final class CallLogSection {
    public String lookupKey;
    public String name;
    public String number;
    public String photoUri;
    public String label;
    public int count;
    public boolean isNew;
    public ArrayList items;
    /**
     * entries is final and created empty with the object, so it is never null, while items stays
     * null until it is assigned.
     */
    public final ArrayList entries = new ArrayList();
}
