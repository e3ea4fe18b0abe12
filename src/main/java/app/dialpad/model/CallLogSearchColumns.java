package app.dialpad.model;

/**
 * The call log columns of the dialpad's number search (FenvoTiaTask over the call log search URI):
 * what CallLogEntryMapper reads from each row. Search type 30 reads the service type instead of the
 * smart-call (sec_rallator) data.
 */
public final class CallLogSearchColumns {
    private CallLogSearchColumns() {
    }

    public static final String[] searchColumns = {
        "_id", "number", "countryiso", "contactid", "lookup_uri", "e164_number", "formatted_number",
        "cnap_name", "presentation", "type", "subscription_component_name", "data2", "sec_memo",
        "sec_rallator", "date"
    };

    public static final String[] searchColumnsWithServiceType = {
        "_id", "number", "countryiso", "contactid", "lookup_uri", "e164_number", "formatted_number",
        "cnap_name", "presentation", "type", "subscription_component_name", "data2", "sec_memo",
        "service_type", "date"
    };
}
