package com.samsung.android.dialtacts.model.data;

/**
 * The contact list filter under the name the contactlist screens and the usage report use; it is
 * an AccountFilter (filter type, account type, account name, data set).
 */
public class ContactListFilter extends AccountFilter {

    public ContactListFilter(int filterType, String accountType, String accountName, String dataSet) {
        super(filterType, accountType, accountName, dataSet);
    }

    /** The filter of one account (filter type 0). */
    public ContactListFilter(String accountType, String accountName, String dataSet) {
        super(accountType, accountName, dataSet);
    }

    /** A filter of the given type with no account. */
    public static ContactListFilter create(int filterType) {
        return new ContactListFilter(filterType, null, null, null);
    }

    public static ContactListFilter ofType(int filterType) {
        return create(filterType);
    }

    public static ContactListFilter createFilter(int filterType) {
        return create(filterType);
    }

    public static ContactListFilter createFilterWithType(int filterType) {
        return create(filterType);
    }

    public static ContactListFilter createAccountFilter(String accountType, String accountName, String dataSet) {
        return new ContactListFilter(FILTER_TYPE_ACCOUNT, accountType, accountName, dataSet);
    }
}
