package projection;

import app.projection.ContactProjections;

/**
 * The contacts provider columns of the dialpad searches (app.dialpad.model.DialpadSearchTask and
 * QueryTask), under the names those searches use. Each is the app's projection
 * (app.projection.ContactProjections) that holds what the row mapper of its query reads
 * (contacts.search.SearchResultMapper, DialpadResultMapper, ContactCursorMapper).
 */
public final class ContactProjection {
    private ContactProjection() {
    }

    /** The contact ids of a contacts_list filter (search type 10's first query reads _id). */
    public static final String[] CONTACT_PROJECTION = ContactProjections.phoneContactProjection;

    /**
     * Phone rows: search type 10's phone query (SearchResultMapper mode 2) and the number search of
     * search types 0, 10 and 20 (DialpadResultMapper mode 1): data1, contact_id, display_name,
     * photo_id and lookup.
     */
    public static final String[] PHONE_PROJECTION = ContactProjections.dataPhoneProjection;

    /** The number search of search type 30: the same columns with the account type. */
    public static final String[] PHONE_PROJECTION_ALT = ContactProjections.dataPhoneAccountProjection;

    /** Phone data rows of the matched contacts (search type 20, DialpadResultMapper mode 2). */
    public static final String[] DATA_PROJECTION = ContactProjections.contactDataProjection;

    /** The digit-name lookup (search type 30, SearchResultMapper mode 1): data1, _id, sort_key ... */
    public static final String[] DIGIT_PROJECTION = ContactProjections.dataSortProjection;

    /** The dialer keypad filter (search type 0, ContactCursorMapper): names, action codes, data1. */
    public static final String[] CLIENT_PROJECTION = ContactProjections.sortedContactProjection;

    /** The memo (tag) search over the sec_memo URI (DialpadResultMapper mode 0). */
    public static final String[] TAG_PROJECTION = ContactProjections.numberProjection;
}
