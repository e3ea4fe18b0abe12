/*
 * ContactData2 node with a parent, a null first superclass argument, and a fixed source id and
 * label.
 */
package app.filter;

public final class IdentifiedNode extends ContactData2 {
    public final String label;
    public final long sourceId;

    public IdentifiedNode(long sourceId, ContactData2 parent, String label) {
        super(null, parent);
        this.sourceId = sourceId;
        this.label = label;
    }
}
