package app.contacts6;

/**
 * The column lists RawContactDetailDataSource reads raw contacts with. readRawContactDetail reads
 * the data query by position, so the order here is fixed: rawContactProjection then dataProjection,
 * 40 columns in all. Positions read by index: 0 the raw contact id, 1 starred, 2 the raw contact's
 * own _id, 3 the contact id, 11 the data row _id, 34 the mime type, 37 and 38 the two display names,
 * 39 the preferred SIM. The others are copied under their names: 4-10 (with 1, 37, 38) into the raw
 * contact's values (account_type, column 5, also into each data row), 12-36 into each data row.
 * Written from the readers' use (the data rows' and raw contacts' getAs* reads by name).
 */
public final class CallModel {

    /** Positions 0-10: the raw contact's own columns, as the RawContacts.Data rows carry them. */
    public static final String[] rawContactProjection = {
            "raw_contact_id",
            "starred",
            "raw_contact_id",
            "contact_id",
            "account_name",
            "account_type",
            "data_set",
            "account_type_and_data_set",
            "sourceid",
            "version",
            "dirty"};

    /** Positions 11-39: one data row, then the raw contact's display names and preferred SIM. */
    public static final String[] dataProjection = {
            "_id",
            "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8",
            "data9", "data10", "data11", "data12", "data13", "data14", "data15",
            "data_sync1", "data_sync2", "data_sync3", "data_sync4",
            "data_version",
            "is_primary",
            "is_super_primary",
            "mimetype",
            "times_used",
            "last_time_used",
            "display_name",
            "display_name_alt",
            "sec_preferred_sim"};

    /** The raw contact's two display names (fillDisplayNames reads them by name). */
    public static final String[] displayNameProjection = {
            "display_name",
            "display_name_alt"};

    private CallModel() {
    }
}
