/*
 * Runs one dialpad name search as a Callable, picking a contacts-provider query by the request's
 * search type and wrapping the result cursor in a CallLogCursor with a row mapper. Type 0 queries
 * the keypad filter URI, type 10 expands the dialed digits into keywords and then loads phone rows
 * for the matching contacts, type 20 reads matching contacts and then joins their phone rows by
 * contact id, and type 30 queries the digit name lookup URI. When the read-only flag is set, every
 * path adds a subquery that drops read-only contacts. Query failures are printed and give a null
 * result, and an unknown type throws.
 */
package app.datasource;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import app.Logger2;
import features.FeatureFlags;
import app.geomodel.CountryCodeResolver;
import app.projection.ContactProjections;
import app.regex.StringUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import dialer.search.mapping.ContactRowMapper;
import dialer.search.mapping.DialpadDataSource;
import dialer.search.mapping.SearchRowMapper;
import dialer.search.mapping.SingleRowMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;

public final class DialpadSearchTask2 implements Callable<Object> {
    /**
     * Passed to the provider queries of types 0, 20 and 30 and to the type 10 filter query, so a
     * cancelled search can stop them.
     */
    public final CancellationSignal cancelSignal;
    /**
     * The value 1 selects the primary name, action-code and sort columns; any other value selects
     * the alt columns.
     */
    public final int nameFormat;
    public final DialpadModel request;
    /**
     * Handed to every row mapper along with the country ISO.
     */
    public final HashSet<Long> selectedIds;
    public final String query;
    public final boolean withDirectory;

    public DialpadSearchTask2(int nameFormat, CancellationSignal cancelSignal, String query, HashSet<Long> selectedIds, DialpadModel request, boolean withDirectory) {
        this.request = request;
        this.query = query;
        this.withDirectory = withDirectory;
        this.nameFormat = nameFormat;
        this.selectedIds = selectedIds;
        this.cancelSignal = cancelSignal;
    }

    /**
     * Returns the wrapping CallLogCursor, or null when the query fails, finds no provider, or the
     * type 30 or type 10 path decides not to query; the caller then owns the open cursor.
     */
    @Override
    public final Object call() {
        DialpadDataSource dataSource = this.request.contactsProvider;
        int searchType = this.request.mSearchType;
        // Throws ClassCastException if the history source is not a CountryCodeResolver.
        String countryIso = ((CountryCodeResolver) this.request.mHistorySource).getCountryIso();
        // Loaded before the read-only flag is read on the next line.
        FeatureFlags.load();
        boolean hideReadOnly = FeatureFlags.settings.hideReadOnly;
        Logger2.log("DialpadDataSource", "searchDialpadByName type : " + searchType);
        String query = this.query;
        boolean withDirectory = this.withDirectory;
        int nameFormat = this.nameFormat;
        HashSet<Long> selectedIds = this.selectedIds;
        CancellationSignal cancelSignal = this.cancelSignal;
        Cursor cursor = null;
        CallLogCursor callLogCursor = null;
        if (searchType != 0) {
            if (!(searchType == 10 || searchType == 20)) {
                if (searchType == 30) {
                    // Queries containing star, pound or plus are not sent to the digit lookup, so
                    // the result stays null.
                    if (!(query.contains("*") || query.contains("#") || query.contains("+"))) {
                        Uri.Builder uriBuilder = Uri.parse("content://" + "com.android.contacts" + "/" + "digit_name_lookup_chn" + "/" + Uri.encode(query)).buildUpon();
                        // appendLimit is applied before build, so the limit goes into the final
                        // URI.
                        DialpadDataSource.appendLimit(uriBuilder, withDirectory);
                        Uri uri = uriBuilder.build();
                        try {
                            ContentResolver contentResolver = dataSource.resolver;
                            String[] dataSortProjection = ContactProjections.dataSortProjection;
                            String selection;
                            if (hideReadOnly) {
                                selection = "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)";
                            } else {
                                selection = null;
                            }
                            cursor = contentResolver.query(uri, dataSortProjection, selection, null, null, cancelSignal);
                            if (cursor != null) {
                                ContactRowMapper contactRowMapper = new ContactRowMapper(1, selectedIds, countryIso);
                                // On success the cursor is not closed here; it lives on inside the
                                // returned CallLogCursor.
                                callLogCursor = new CallLogCursor(cursor, contactRowMapper);
                            }
                        } catch (Exception e) {
                            // The cursor is closed only on failure, and callLogCursor stays null.
                            e.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } else {
                    // This exception is thrown outside any try block, so it leaves call() to the
                    // caller.
                    throw new RuntimeException(StringUtils.buildMessage(searchType, "Unknown type exception : "));
                }
            } else if (searchType == 20) {
                ArrayList contactIds = new ArrayList();
                HashMap searchDataById = new HashMap();
                Cursor phoneCursor = null;
                try {
                    cursor = dataSource.queryContacts(query, nameFormat, withDirectory, cancelSignal);
                    // The first pass builds one DialpadSearchData per contact and keys it by
                    // contact id; the phone numbers are filled in later from a second query.
                    while (cursor.moveToNext()) {
                        String name;
                        String actionCode;
                        // With nameFormat 1, "display_name" is paired with "action_code";
                        // otherwise the alt name is paired with "action_code_alt", so highlighting
                        // matches the name shown.
                        if (nameFormat == 1) {
                            name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                            actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code"));
                        } else {
                            name = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
                            actionCode = cursor.getString(cursor.getColumnIndexOrThrow("action_code_alt"));
                        }
                        int contactId = cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));
                        contactIds.add(Integer.valueOf(contactId));
                        DialpadSearchData dialpadSearchData = new DialpadSearchData();
                        dialpadSearchData.contactId = contactId;
                        if (name == null) {
                            // A contact with no name gets the localized missing-name string
                            // instead of null.
                            dialpadSearchData.name = Logger2.getContext().getResources().getString(R.string.missing_name);
                        } else {
                            dialpadSearchData.name = name;
                        }
                        dialpadSearchData.nameInitial = cursor.getString(cursor.getColumnIndexOrThrow("sec_primary_name_initial"));
                        dialpadSearchData.number = "";
                        dialpadSearchData.actionCode = actionCode;
                        dialpadSearchData.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                        dialpadSearchData.searchType = 4113;
                        // The caret separators are removed before the search, so the indexes count
                        // positions in the bare code. For example, action code "^527^27" becomes
                        // "52727", and query "27" gives start 1 and end 3.
                        dialpadSearchData.highlightStartIndex = actionCode.replace("^", "").indexOf(query);
                        dialpadSearchData.highlightEndIndex = dialpadSearchData.highlightStartIndex + query.length();
                        int starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred"));
                        dialpadSearchData.starred = starred;
                        dialpadSearchData.lookupUri = ContactsContract.Contacts.getLookupUri(contactId, cursor.getString(cursor.getColumnIndexOrThrow("lookup")));
                        searchDataById.put(Integer.valueOf(contactId), dialpadSearchData);
                    }
                    // With no matching contacts there is nothing to join, so the contact cursor is
                    // closed and the result stays null.
                    if (contactIds.isEmpty()) {
                        cursor.close();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("contact_id");
                        sb.append(" in (");
                        // ArrayList.toString gives "[3, 8, 12]", and stripping the first and last
                        // characters leaves "3, 8, 12" for the IN list.
                        String idList = contactIds.toString();
                        sb.append(idList.substring(1, idList.length() - 1));
                        sb.append(") AND mimetype = '");
                        sb.append("vnd.android.cursor.item/phone_v2");
                        sb.append('\'');
                        String selection = sb.toString();
                        if (hideReadOnly) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(selection);
                            sb2.append(" AND ");
                            sb2.append("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)");
                            selection = sb2.toString();
                        }
                        // Super-primary numbers come first, then numbers in ascending data1 order.
                        String sortOrder = "is_super_primary" +
                                " DESC" +
                                ", " +
                                "data1" +
                                " ASC";
                        ContentResolver contentResolver2 = dataSource.resolver;
                        phoneCursor = contentResolver2.query(ContactsContract.Data.CONTENT_URI, ContactProjections.contactDataProjection, selection, null, sortOrder, cancelSignal);
                        if (phoneCursor != null) {
                            // SearchRowMapper gets the id map, so each phone row can be matched to
                            // the contact data built above.
                            callLogCursor = new CallLogCursor(phoneCursor, new SearchRowMapper(searchDataById, selectedIds, countryIso, 2));
                        }
                        // The contact cursor is closed only after its rows have been copied into
                        // searchDataById; the phone cursor stays open inside the result.
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (phoneCursor != null) {
                        phoneCursor.close();
                    }
                }
            } else {
                // Narrow the candidate keywords one dialed digit at a time; stop once nothing matches.
                ArrayList<String> keywords = new ArrayList<>();
                for (int index = 0; index < query.length(); index++) {
                    // After the first digit, an empty keyword list ends the loop, because longer
                    // prefixes cannot add matches.
                    if (index != 0 && keywords.isEmpty()) {
                        break;
                    }
                    // The first digit expands from null; each later prefix narrows the previous
                    // list. For query "52", prefix "5" is expanded first, then "52" is expanded
                    // from that list.
                    keywords = DialpadDataSource.expandDialpadKeys(query.substring(0, index + 1), index == 0 ? null : keywords);
                }
                StringBuilder keywordBuilder = new StringBuilder();
                // Keywords are URI-encoded and joined with ';', so ["ab", "cd"] becomes "ab;cd" in
                // the filter path.
                for (int index = 0; index < keywords.size(); index++) {
                    keywordBuilder.append(Uri.encode(keywords.get(index)));
                    if (index != keywords.size() - 1) {
                        keywordBuilder.append(';');
                    }
                }
                String keyword = keywordBuilder.toString();
                // If no keyword survived, no query runs and the result stays null.
                if (!"".equals(keyword)) {
                    Uri filterUri = Uri.parse("content://com.android.contacts/contacts_list/filter/" + keyword);
                    String filterSelection = hideReadOnly ? "_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)" : null;
                    Cursor idCursor = dataSource.resolver.query(filterUri, ContactProjections.phoneContactProjection, filterSelection, null, "sort_key", cancelSignal);
                    // Comma-separated ids of the first 500 matching contacts
                    StringBuilder idBuilder = new StringBuilder();
                    try {
                        // Ids are collected only when the cursor is non-null, can move to its
                        // first row, and reports rows.
                        if (idCursor != null && idCursor.moveToFirst() && idCursor.getCount() != 0) {
                            boolean first = true;
                            // The do-while appends the first id with no comma. After each
                            // moveToNext it checks the position, so positions 0 to 499 are read
                            // and a 600-row cursor stops at 500.
                            do {
                                if (first) {
                                    first = false;
                                } else {
                                    idBuilder.append(",");
                                }
                                idBuilder.append(idCursor.getInt(idCursor.getColumnIndexOrThrow("_id")));
                            } while (idCursor.moveToNext() && idCursor.getPosition() < 500);
                        }
                    } finally {
                        // The id cursor is only needed to build the list, so the finally block
                        // always closes it.
                        if (idCursor != null) {
                            idCursor.close();
                        }
                    }
                    Uri.Builder phoneBuilder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
                    DialpadDataSource.appendLimit(phoneBuilder, withDirectory);
                    Uri phoneUri = phoneBuilder.build();
                    try {
                        cursor = dataSource.resolver.query(phoneUri, ContactProjections.dataPhoneProjection, "contact_id IN (" + idBuilder.toString() + ")",
                                null, "starred DESC, " + "display_name".concat(" COLLATE LOCALIZED ASC"));
                        if (cursor != null) {
                            // As on the other paths, the phone cursor is closed only on failure;
                            // on success the returned wrapper keeps it.
                            callLogCursor = new CallLogCursor(cursor, new ContactRowMapper(2, selectedIds, countryIso));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        } else {
            String sortOrder = "sort_key";
            // Uses the same primary and alt choice as nameFormat, so the sort key matches the
            // names shown.
            if (nameFormat != 1) {
                sortOrder = "sort_key_alt";
            }

            Uri.Builder builder = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendEncodedPath("dialer_keypad").appendEncodedPath("filter");
            builder.appendQueryParameter("intermediate_name_search", "false");
            builder.appendQueryParameter("strequent", "true");
            DialpadDataSource.appendLimit(builder, withDirectory);
            // appendPath encodes the query as the last path segment, after the query parameters
            // and the limit.
            Uri uri = builder.appendPath(query).build();
            // Only contacts with at least one phone number are returned.
            String hasPhoneSelection = "has_phone_number" +
                    " = 1";
            if (hideReadOnly) {
                hasPhoneSelection = hasPhoneSelection.concat(" AND ").concat("contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)");
            }
            String selection = hasPhoneSelection;

            // A null client means no provider serves the URI; the query is skipped and null is
            // returned.
            ContentProviderClient client = dataSource.resolver.acquireContentProviderClient(uri);
            if (client != null) {
                try {
                    cursor = null;
                    try {
                        cursor = client.query(uri, ContactProjections.sortedContactProjection, selection, null, sortOrder, cancelSignal);
                        if (cursor != null) {
                            // SingleRowMapper gets the data source itself and the name format
                            // along with the ids and country.
                            callLogCursor = new CallLogCursor(cursor, new SingleRowMapper(dataSource, selectedIds, nameFormat, countryIso));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } finally {
                    // The client is released in every case, while a successful cursor is passed on
                    // inside the result.
                    if (client != null) {
                        client.close();
                    }
                }
            }
        }
        // Runs on every path that reaches here, including those that leave the result null.
        DialpadDataSource.printSearchDataSize(callLogCursor, "name");
        return callLogCursor;
    }
}
