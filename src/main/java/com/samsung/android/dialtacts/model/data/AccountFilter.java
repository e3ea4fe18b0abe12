package com.samsung.android.dialtacts.model.data;

import android.text.TextUtils;

import java.util.Objects;

/**
 * The filter of the contact list: which contacts it shows. filterType is one of
 * <ul>
 * <li>0: the contacts of one account (accountType, accountName and, when the account has
 * several sources, dataSet)</li>
 * <li>-1: the default filter, -2: all accounts, -3: the accounts chosen in the custom filter
 * settings, -4: starred contacts, -5: contacts with phone numbers, -6: a single contact,
 * -7: group members.</li>
 * </ul>
 * The list filter is stored as "filterType|accountType|accountName|dataSet".
 *
 * The values are also read under the names the other list versions use: type and kind for
 * filterType, simId for dataSet, value and dummyStarredValue for accountName.
 */
public class AccountFilter {
    public static final int FILTER_TYPE_DEFAULT = -1;
    public static final int FILTER_TYPE_ALL_ACCOUNTS = -2;
    public static final int FILTER_TYPE_CUSTOM = -3;
    public static final int FILTER_TYPE_STARRED = -4;
    public static final int FILTER_TYPE_WITH_PHONE_NUMBERS_ONLY = -5;
    public static final int FILTER_TYPE_SINGLE_CONTACT = -6;
    public static final int FILTER_TYPE_GROUP_MEMBERS = -7;
    public static final int FILTER_TYPE_ACCOUNT = 0;

    public final int filterType;
    public final String accountType;
    public final String accountName;
    public final String dataSet;

    /** filterType under the names type and kind. */
    public final int type;
    public final int kind;
    /** dataSet under the name simId. */
    public final String simId;
    /** accountName under the names value and dummyStarredValue. */
    public final String value;
    public final String dummyStarredValue;

    /**
     * For an account without a data set: true when queries must ask for the empty data set
     * (extension accounts), null or false when they leave the data set out.
     */
    public Boolean allowEmptyDataSet;

    public AccountFilter(int filterType, String accountType, String accountName, String dataSet) {
        this.filterType = filterType;
        this.accountType = accountType;
        this.accountName = accountName;
        this.dataSet = dataSet;
        this.type = filterType;
        this.kind = filterType;
        this.simId = dataSet;
        this.value = accountName;
        this.dummyStarredValue = accountName;
    }

    /** The filter of one account (filter type 0). */
    public AccountFilter(String accountType, String accountName, String dataSet) {
        this(FILTER_TYPE_ACCOUNT, accountType, accountName, dataSet);
    }

    /** A filter of the given type with no account. */
    public static AccountFilter create(int filterType) {
        return new AccountFilter(filterType, null, null, null);
    }

    public static AccountFilter ofType(int filterType) {
        return create(filterType);
    }

    public static AccountFilter createFilter(int filterType) {
        return create(filterType);
    }

    public static AccountFilter createFilterWithType(int filterType) {
        return create(filterType);
    }

    /** The filter of one account. */
    public static AccountFilter createAccountFilter(String accountType, String accountName, String dataSet) {
        return new AccountFilter(FILTER_TYPE_ACCOUNT, accountType, accountName, dataSet);
    }

    /** allowEmptyDataSet, read as whether the account has no data set of its own. */
    public Boolean getHasNoDataSet() {
        return allowEmptyDataSet;
    }

    /** allowEmptyDataSet, read as whether the account is an extension account. */
    public Boolean isExtensionAccount() {
        return allowEmptyDataSet;
    }

    /** The filter of one account: type 0 with an account type. */
    public boolean isAccountFilter() {
        return filterType == FILTER_TYPE_ACCOUNT && !TextUtils.isEmpty(accountType);
    }

    /** The stored form "filterType|accountType|accountName|dataSet", empty for null. */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(filterType).append('|');
        if (!TextUtils.isEmpty(accountType)) {
            sb.append(accountType);
        }
        sb.append('|');
        if (!TextUtils.isEmpty(accountName)) {
            sb.append(accountName);
        }
        sb.append('|');
        if (!TextUtils.isEmpty(dataSet)) {
            sb.append(dataSet);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountFilter)) {
            return false;
        }
        AccountFilter filter = (AccountFilter) other;
        return filterType == filter.filterType && TextUtils.equals(accountName, filter.accountName)
                && TextUtils.equals(accountType, filter.accountType) && TextUtils.equals(dataSet, filter.dataSet);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterType, accountType, accountName, dataSet);
    }

    @Override
    public String toString() {
        switch (filterType) {
            case FILTER_TYPE_DEFAULT:
                return "default";
            case FILTER_TYPE_ALL_ACCOUNTS:
                return "all_accounts";
            case FILTER_TYPE_CUSTOM:
                return "custom";
            case FILTER_TYPE_STARRED:
                return "starred";
            case FILTER_TYPE_WITH_PHONE_NUMBERS_ONLY:
                return "with_phones";
            case FILTER_TYPE_SINGLE_CONTACT:
                return "single";
            case FILTER_TYPE_GROUP_MEMBERS:
                return "group_members";
            case FILTER_TYPE_ACCOUNT:
                return "account: " + accountType + (dataSet != null ? "/" + dataSet : "") + " " + accountName;
            default:
                return super.toString();
        }
    }

    /** The key the filter is stored under: "type|accountType|accountName|simId", empty fields as empty segments. */
    public String toKey() {
        return filterType + "|" + (accountType != null ? accountType : "") + "|"
                + (accountName != null ? accountName : "") + "|" + (simId != null ? simId : "");
    }
}
