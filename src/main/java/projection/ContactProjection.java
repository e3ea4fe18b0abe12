package projection;

/**
 * The contacts provider columns of the dialpad searches (app.dialpad.model.DialpadSearchTask and
 * QueryTask): each projection holds what the row mapper of its query reads
 * (contacts.search.SearchResultMapper, DialpadResultMapper, ContactCursorMapper).
 */
public final class ContactProjection {
    private ContactProjection() {
    }

    /** The contact ids of a contacts_list filter (search type 10's first query). */
    public static final String[] CONTACT_PROJECTION = {"_id"};

    /**
     * Phone rows: search type 10's phone query (SearchResultMapper mode 2) and the number search of
     * search types 0, 10 and 20 (DialpadResultMapper mode 1).
     */
    public static final String[] PHONE_PROJECTION = {
        "_id", "contact_id", "data1", "data4", "display_name", "photo_id", "lookup", "starred",
        "is_super_primary"
    };

    /** The number search of search type 30 (DialpadResultMapper mode 1), which sorts by the alternative name. */
    public static final String[] PHONE_PROJECTION_ALT = {
        "_id", "contact_id", "data1", "data4", "display_name", "display_name_alt", "photo_id",
        "lookup", "starred", "is_super_primary"
    };

    /** Phone data rows of the matched contacts (search type 20, DialpadResultMapper mode 2). */
    public static final String[] DATA_PROJECTION = {"_id", "contact_id", "data1", "is_super_primary"};

    /** The digit-name lookup (search type 30, SearchResultMapper mode 1). */
    public static final String[] DIGIT_PROJECTION = {
        "_id", "data1", "display_name", "photo_id", "sort_key", "lookup"
    };

    /** The dialer keypad filter (search type 0, ContactCursorMapper). */
    public static final String[] CLIENT_PROJECTION = {
        "_id", "contact_id", "data1", "display_name", "display_name_alt", "action_code",
        "action_code_alt", "photo_id", "lookup"
    };

    /** The memo (tag) search over the sec_memo URI (DialpadResultMapper mode 0). */
    public static final String[] TAG_PROJECTION = {
        "number", "normalized_number", "sec_memo", "action_code", "e164_number"
    };
}
