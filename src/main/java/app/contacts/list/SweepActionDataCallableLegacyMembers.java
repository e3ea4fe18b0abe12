package app.contacts.list;

// SweepActionDataCallable's constructor over the older app.contacts.list.ContactListModel copy (the
// running copy is app.contactdata.ContactListDataSource, which both callers pass). Nothing builds it; moved unchanged
// with the field it fills, out of the build.
final class SweepActionDataCallableLegacyMembers {
    public final ContactListModel source;
    public final long contactId;
    public final String lookupKey;
    public final long directoryId;
    public final app.contacts.data.ContactSource contactSource;

    public SweepActionDataCallableLegacyMembers(ContactListModel source, long contactId, String lookupKey, long directoryId) {
        this.source = source;
        this.contactSource = source.contactDataSource;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.directoryId = directoryId;
    }
}
