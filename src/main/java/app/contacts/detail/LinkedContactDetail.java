package app.contacts.detail;

/**
 * A copy of a contact detail with an additional id and label.
 */
public final class LinkedContactDetail extends ContactDetail {
    public final long linkId;
    public final String linkLabel;

    public LinkedContactDetail(ContactDetail primary, long linkId, String linkLabel) {
        // The copy constructor shares the primary's aggregate and byte arrays rather than copying
        // them.
        super(primary);
        this.linkId = linkId;
        this.linkLabel = linkLabel;
    }
}
