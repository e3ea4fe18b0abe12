/*
 * Decides whether a contact being edited can take another phone number, and prunes pending edits
 * whose data rows hold no content. Both methods resolve each raw contact's account type through
 * accountRegistry, the only state the resolver keeps, and then read that type's DataKind
 * definitions. isPhoneUpdatable answers for the first raw contact unless the list is a profile.
 * resetPrimaryFlags changes the before/after state of every raw contact in the list in place.
 */
package contact.primary;

import app.actions.DispatchPredicate;

import android.text.TextUtils;

import app.sim.model.CallLogObserver;

import contacts.delta.RawContactDelta;
import contacts.delta.ContactDeltaList;
import contacts.delta.CallRecordHolder;
import app.editor.EditorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import accounttype.model.AccountTypeModel;
import accounttype.model.SimModel;

import account3.BaseAccountType;

import contacts.query2.CompleteNameUri;

import app.cache.CallLogCache;

import app.columns.DataKind;
import app.columns.SearchColumn;

import app.contacts.prefs.PhoneNumberCharFilter;

import util.CloseUtils;

public final class PrimaryContactResolver {
    public final SimModel accountRegistry;

    public PrimaryContactResolver(CallLogObserver callLogObserver,
                                  SimModel simModel,
                                  CompleteNameUri completeNameUri,
                                  CallLogCache contactSettingsStore) {
        accountRegistry = simModel;
    }

    /**
     * Returns false when the account type defines no phone kind, when a kind with type fields has
     * no free type left, or when the row count already reaches maxCount; a maxCount of -1 counts
     * as no limit. Example: maxCount 1 with one existing phone row gives 1 < 1, which is false, so
     * the result is false. For a profile list the raw contacts after index 0 decide instead: the
     * result is true when any of them passes the DispatchPredicate built with 12 and this
     * resolver.
     */
    public final boolean isPhoneUpdatable(ContactDeltaList contactList) {
        boolean answer = true;
        DataKind dataKind;
        if (contactList.isProfile()) {
            answer = contactList.subList(1, contactList.size())
                    .stream()
                    .anyMatch(new DispatchPredicate(12, this));
        } else {
            RawContactDelta rawContact = (RawContactDelta) contactList.get(0);
            String accountType = rawContact.getAccountType();
            String account = rawContact.getDataSet();
            BaseAccountType baseAccountType =
                    ((AccountTypeModel) accountRegistry).getAccountTypeByAccount(accountType, account);
            dataKind = baseAccountType.getKind("vnd.android.cursor.item/phone_v2");
            if (dataKind != null) {
                int rowCount = rawContact.getDataCount(dataKind.mimeType, true);
                // Only kinds with type fields are checked for a free type; a kind without fields
                // keeps answer true and goes straight to the count limit.
                if (!dataKind.fields.isEmpty()) {
                    ArrayList<?> matchingEntries =
                            EditorUtils.getAvailableTypes(rawContact, dataKind, true, null);
                    answer = !matchingEntries.isEmpty();
                }
                int maxCount = dataKind.getMaxCount();
                if (answer && (maxCount == -1 || rowCount < maxCount)) {
                    answer = true;
                } else {
                    answer = false;
                }
            } else {
                answer = false;
            }
        }
        return answer;
    }

    /**
     * For each raw contact, walks the data kinds in the account type's sorted order and drops the
     * pending after-values of rows that hold no content. If no row with content remains, it clears
     * the pending values of the raw contact and of all its rows.
     */
    public final void resetPrimaryFlags(ContactDeltaList contactList) {
        for (RawContactDelta rawContact : (Iterable<RawContactDelta>) contactList) {
            CallRecordHolder accountRow = rawContact.values;

            String accountType = accountRow.getValue("account_type");

            String account = accountRow.getValue("data_set");

            BaseAccountType baseAccountType =
                    ((AccountTypeModel) this.accountRegistry).getAccountTypeByAccount(accountType, account);

            // Iterates over a copy of sortedDataKinds, so the loop sees a fixed list.
            ArrayList<DataKind> arrayList = new ArrayList<>(new ArrayList(baseAccountType.sortedDataKinds));

            boolean isGoogle = "com.google".equals(rawContact.values.getValue("account_type"));

            boolean hasPrimary = false;

            CallRecordHolder overrideDataRow = null;

            for (DataKind dataKind : arrayList) {

                List<CallRecordHolder> dataRows = rawContact.getRows(dataKind.mimeType, false);
                if (dataRows != null) {

                    // Only photo rows of com.google accounts are kept when empty; their flags are
                    // reset instead of their values being dropped.
                    boolean primary = isGoogle && "vnd.android.cursor.item/photo".equals(dataKind.mimeType);

                    for (CallRecordHolder dataRow : dataRows) {
                        String mimetype = dataKind.mimeType;
                        boolean errorCheck = false;

                        // A kind with no mime type makes every row of that kind count as empty.
                        if (TextUtils.isEmpty(mimetype)) {
                            errorCheck = true;
                        } else {
                            boolean emptyField;

                            if ("vnd.android.cursor.item/photo".equals(mimetype)) {
                                // A photo row is empty exactly when it has no photo bytes.
                                emptyField = dataRow.getPhotoBytes() == null;
                                errorCheck = emptyField;
                            } else {
                                // The row is empty unless a searchable column holds a character outside SEARCH_CHARS.
                                emptyField = true;
                                List<SearchColumn> searchColumns = dataKind.searchColumns;
                                for (SearchColumn searchColumn : searchColumns) {
                                    String column = searchColumn.column;
                                    String value = dataRow.getValue(column);
                                    if (PhoneNumberCharFilter.hasText(value)) {
                                        char[] chars = value.toCharArray();

                                        for (char ch : chars) {
                                            if (!PhoneNumberCharFilter.ignoredChars.contains(ch)) {
                                                emptyField = false;
                                                break;
                                            }
                                        }

                                        if (!emptyField) {
                                            break;
                                        }
                                    }
                                }
                                errorCheck = emptyField;
                            }
                        }
                        // An empty row that may be super-primary has is_super_primary and
                        // is_primary cleared, each written only when currently set, and is
                        // remembered in overrideDataRow. Any other empty row loses its pending
                        // values.
                        if (errorCheck) {
                            if (primary && dataRow.canBeSuperPrimary()) {
                                Long isSuperPrimary = dataRow.getLong("is_super_primary");
                                if (isSuperPrimary != null && isSuperPrimary != 0L) {
                                    dataRow.setInteger(0, "is_super_primary");
                                }

                                if (dataRow.isPrimary()) {
                                    dataRow.setInteger(0, "is_primary");
                                }

                                overrideDataRow = dataRow;
                            } else {
                                dataRow.after = null;
                            }
                        } else if (!dataRow.isDirty() && !dataRow.isFromProvider() && !dataRow.isDeleted()
                                && (dataRow.before != null || dataRow.after != null) || !dataRow.isDeleted()) {
                            hasPrimary = true;
                        }
                    }
                }
            }


            // With no content left, every pending value goes, including the remembered photo row
            // and the raw contact's own values row.
            if (!hasPrimary) {
                if (overrideDataRow != null) {
                    overrideDataRow.after = null;
                }
                rawContact.values.after = null;

                Collection<ArrayList<CallRecordHolder>> rows = rawContact.mimeTypeEntries.values();
                Iterator iterDataRow = rows.iterator();

                while (iterDataRow.hasNext()) {
                    ArrayList<CallRecordHolder> row = (ArrayList) iterDataRow.next();

                    CallRecordHolder dataRow;
                    // The loop's update clause clears after on each row just fetched, so every row
                    // in every mime type entry ends with after set to null.
                    for (Iterator iterDataRow2 = row.iterator(); iterDataRow2.hasNext(); dataRow.after = null) {
                        dataRow = (CallRecordHolder) iterDataRow2.next();
                    }
                }
            }
        }
    }
}
