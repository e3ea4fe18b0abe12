/*
 * Mutable pair of a group key and a label string; NamePrefixPredicate filters entries on the group
 * key.
 */
package app.calllog2;

public final class ContactEntry {
    public String groupKey;
    public String label;

}
