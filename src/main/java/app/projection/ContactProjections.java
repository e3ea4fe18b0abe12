/*
 * Column-name arrays that serve as projections for content provider queries. Interface fields are
 * implicitly public static final, but final fixes only the reference, so every caller shares the
 * same array instances. Code that reads a cursor by position depends on the order of each array,
 * so inserting or moving a name shifts every index after it. Several arrays come in pairs that
 * differ only in whether index 1 is display_name or display_name_alt. That lets one reader serve
 * both sort orders.
 */
package app.projection;

public interface ContactProjections {

    /**
     * Nine columns. Index 1 is display_name, and link sits at index 4.
     */
    String[] primaryNameProjection = new String[]{"_id", "display_name", "photo_id", "photo_thumb_uri", "link", "has_phone_number", "sec_profile_card_data_id", "name_raw_contact_id", "sec_primary_name_initial"};
    /**
     * Same as the array above except index 1 is display_name_alt, so all other indexes match.
     */
    String[] alternateNameProjection = new String[]{"_id", "display_name_alt", "photo_id", "photo_thumb_uri", "link", "has_phone_number", "sec_profile_card_data_id", "name_raw_contact_id", "sec_primary_name_initial"};
    /**
     * Adds lookup at index 4, which moves link to index 5. It ends with snippet and snippet_type
     * instead of the profile-card and name columns.
     */
    String[] lookupProjection = new String[]{"_id", "display_name", "photo_id", "photo_thumb_uri", "lookup", "link", "has_phone_number", "snippet", "snippet_type"};
    /**
     * Differs from the array above only at index 1, which holds display_name_alt.
     */
    String[] lookupAltProjection = new String[]{"_id", "display_name_alt", "photo_id", "photo_thumb_uri", "lookup", "link", "has_phone_number", "snippet", "snippet_type"};
    String[] profileProjection = new String[]{"_id", "display_name", "photo_id", "photo_thumb_uri", "lookup", "link", "has_phone_number", "pictureData", "company", "title", "workPhone", "homePhone", "mobilePhone", "has_email", "phonetic_name"};
    String[] accountProjection = new String[]{"_id", "packageName", "typeResourceId", "displayName", "photoSupport", "accountType"};
    String[] speedDialProjection = new String[]{"key_number", "number", "type", "display_name", "photo_id", "raw_contact_id", "display_name_reverse", "speed_dial_data_id"};
    /**
     * Seven columns, with lookup at index 5 and sec_primary_name_initial at index 6.
     */
    String[] dataPhoneProjection = new String[]{"_id", "display_name", "photo_id", "data1", "contact_id", "lookup", "sec_primary_name_initial"};
    /**
     * Inserts account_type at index 5, so lookup moves to 6 and sec_primary_name_initial to 7.
     */
    String[] dataPhoneAccountProjection = new String[]{"_id", "display_name", "photo_id", "data1", "contact_id", "account_type", "lookup", "sec_primary_name_initial"};
    /**
     * Thirteen columns; data1 at index 11 puts sec_primary_name_initial at 12.
     */
    String[] sortedContactProjection = new String[]{"contact_id", "display_name", "display_name_alt", "sort_key", "starred", "photo_id", "lookup", "phonetic_name", "action_code", "action_code_alt", "action_code_type", "data1", "sec_primary_name_initial"};
    String[] phoneContactProjection = new String[]{"_id", "display_name", "photo_id", "has_phone_number", "sec_primary_name_initial"};
    /**
     * Same as the sorted projection but without data1, so sec_primary_name_initial is at index 11,
     * not 12.
     */
    String[] phoneticContactProjection = new String[]{"contact_id", "display_name", "display_name_alt", "sort_key", "starred", "photo_id", "lookup", "phonetic_name", "action_code", "action_code_alt", "action_code_type", "sec_primary_name_initial"};
    String[] dataSortProjection = new String[]{"data_id", "photo_id", "display_name", "data1", "sort_key", "account_type", "_id", "lookup", "sec_primary_name_initial"};
    String[] numberProjection = new String[]{"number", "normalized_number", "e164_number", "sec_memo", "action_code"};
    String[] contactDataProjection = new String[]{"contact_id", "data1"};
    String[] dataSuperPrimaryProjection = new String[]{"_id", "data1", "is_super_primary", "mimetype", "account_type", "account_name", "contact_id", "data15", "data2"};
    String[] favoritesProjection = new String[]{"_id", "display_name", "photo_id", "photo_thumb_uri", "lookup", "link", "has_phone_number", "starred", "default_emergency", "sec_primary_name_initial"};
    /**
     * Differs from the favorites array only at index 1, which holds display_name_alt.
     */
    String[] favoritesAltProjection = new String[]{"_id", "display_name_alt", "photo_id", "photo_thumb_uri", "lookup", "link", "has_phone_number", "starred", "default_emergency", "sec_primary_name_initial"};
    String[] groupProjection = new String[]{"_id", "title", "groups_count", "system_id", "account_name", "account_type", "data_set", "auto_add", "reverse_auto_add"};
    /**
     * Same as the group projection without the final reverse_auto_add column, so it has eight
     * columns instead of nine.
     */
    String[] groupSummaryProjection = new String[]{"_id", "title", "groups_count", "system_id", "account_name", "account_type", "data_set", "auto_add"};
    String[] customGroupProjection = new String[]{"_id", "title", "system_id", "account_type", "account_name", "data_set", "custom_ringtone", "auto_add"};
    /**
     * Twenty-one columns. The data columns after lookup are not in numeric order (data4, data11,
     * data8, data9, data13, data14), so index reads must follow this order.
     */
    String[] rawDataProjection = new String[]{"_id", "raw_contact_id", "contact_id", "data1", "data2", "data3", "display_name", "display_name_alt", "is_primary", "is_super_primary", "mimetype", "account_type", "account_name", "lookup", "data4", "data11", "data8", "data9", "data13", "data14", "data_sync2"};
    String[] usageProjection = new String[]{"_id", "data1", "data2", "data3", "mimetype", "is_primary", "is_super_primary", "account_type", "times_used"};
    String[] dataSetProjection = new String[]{"_id", "data1", "is_super_primary", "account_type", "data_set", "data2", "data3", "mimetype", "contact_id"};
    String[] simpleDataProjection = new String[]{"_id", "contact_id", "mimetype", "data1"};
}
