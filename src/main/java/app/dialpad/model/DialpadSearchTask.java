/*
 * Runs one dialpad contact search as a Callable and returns a DataCursor, or null when a branch
 * produces no cursor or its query fails. The model's searchType picks the strategy: 10 narrows
 * keypad keys and then looks up phones for the matching contact ids, 20 searches names and then
 * their phone data rows, 30 uses the digit-name lookup provider, 0 queries the dialer keypad
 * filter through a provider client, and any other value throws. Each branch wraps its cursor with
 * a mapper that receives the ids set and the country ISO. When the read-only flag is on, read-only
 * contacts are filtered out in the query itself, and the result size is logged before returning.
 */
package app.dialpad.model;

import app.Logger2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import app.text.DebugLog;
import app.geomodel.CountryCodeResolver;
import projection.ContactProjection;
import features.FeatureFlags;
import app.common.util.HashUtils;
import contacts.search.DialpadSearcher;
import contacts.search.SearchResultMapper;
import contacts.search.DialpadResultMapper;
import contacts.search.ContactCursorMapper;

import com.samsung.android.dialtacts.model.data.DataCursor;
import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;

public final class DialpadSearchTask implements Callable {
   /**
    * Handed to most of the queries below so that cancelling it can stop them.
    */
   public final CancellationSignal signal;
   public final DialpadModel dataSource;
   /**
    * 1 selects the primary name columns and sort_key; any other value selects the _alt columns and
    * sort_key_alt.
    */
   public final int nameType;
   /**
    * Only forwarded, to DialpadSearcher.addLimitParam and searchContacts.
    */
   public final boolean coverView;
   public final String query;
   /**
    * Passed unchanged into every result mapper this task creates.
    */
   public final HashSet ids;

    public DialpadSearchTask(DialpadModel dataSource, String query, boolean coverView, int nameType, HashSet ids, CancellationSignal signal) {
      this.dataSource = dataSource;
      this.query = query;
      this.coverView = coverView;
      this.nameType = nameType;
      this.ids = ids;
      this.signal = signal;
   }

    @Override
    public final Object call() {
      DialpadModel model = this.dataSource;
      // Country ISO from the model's call-log cache; each mapper gets it.
      String countryIso = ((CountryCodeResolver) model.callLogCache).getCountryIso();
      // FeatureFlags.load() is called before FeatureFlags.instance is read; the getClass calls
      // here and on context only throw NullPointerException when those fields are null.
      model.featureFlags.getClass();
      FeatureFlags.load();
      boolean secReadOnly = FeatureFlags.instance.isSecReadOnly;
      DialpadSearcher searcher = model.context;
      searcher.getClass();
      StringBuilder logBuilder = new StringBuilder("searchDialpadByName type : ");
      int searchType = model.searchType;
      DebugLog.log(logBuilder, searchType, "DialpadDataSource");
      String query = this.query;
    boolean coverView = this.coverView;
    int nameType = this.nameType;
      HashSet ids = this.ids;
      CancellationSignal signal = this.signal;
    // Keeps only contacts whose sec_read_only_contacts is 0; branches 20, 30 and 0 add it when
    // secReadOnly is set, while branch 10 uses its own _id form.
    String readOnlyFilter = "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)";
    // Stays null when no keys or names match, a query throws or returns no cursor, or type 30 gets
    // a query with *, # or +.
    DataCursor result = null;
      if (searchType == 10) {
         ArrayList keys = new ArrayList();
         StringBuilder idBuilder = new StringBuilder();
         int length = query.length();
         int index = 0;
         // Narrow the candidate keys one typed digit at a time; stop once none are left.
         while (index < length) {
            // The first digit is expanded from null; each longer prefix is expanded against the
            // previous list, so "234" gives calls with "2", then "23" with the first list, then
            // "234" with the second.
            if (index == 0) {
               keys = DialpadSearcher.expandKeypadDigit(query.substring(0, index + 1), null);
            } else if (keys.size() != 0) {
               keys = DialpadSearcher.expandKeypadDigit(query.substring(0, index + 1), keys);
            } else {
               break;
            }
            index++;
         }

         // Joins the URI-encoded keys with ';' and no trailing separator, so keys a and b give
         // "a;b".
         StringBuilder filterBuilder = new StringBuilder();
         for (int i = 0; i < keys.size(); i++) {
            filterBuilder.append(Uri.encode((String) keys.get(i)));
            if (i != keys.size() - 1) {
               filterBuilder.append(';');
            }
         }

         String filter = filterBuilder.toString();
         // No keys means an empty filter, so no query runs and result stays null.
         if (!"".equals(filter)) {
            Uri filterUri = Uri.parse("content://com.android.contacts/contacts_list/filter/" + filter);
            String[] projection = ContactProjection.CONTACT_PROJECTION;
            // Same read-only exclusion, written against the contacts table's own _id.
            String selection = secReadOnly ? "_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)" : null;
            // try-with-resources closes idCursor once its ids are copied; sorting by sort_key
            // decides which 500 are kept.
            try (Cursor idCursor = searcher.resolver.query(filterUri, projection, selection, null, "sort_key", signal)) {
               if (idCursor != null && idCursor.moveToFirst() && idCursor.getCount() != 0) {
                  boolean first = true;
                  // Collect at most 500 contact ids.
                  while (true) {
                     if (first) {
                        idBuilder.append(Integer.valueOf(idCursor.getInt(idCursor.getColumnIndexOrThrow("_id"))).toString());
                        first = false;
                     } else {
                        idBuilder.append(",");
                        idBuilder.append(Integer.valueOf(idCursor.getInt(idCursor.getColumnIndexOrThrow("_id"))).toString());
                     }

                     if (!idCursor.moveToNext()) {
                        break;
                     }

                     // Checked after moveToNext, so rows 0 to 499 are appended and the loop stops
                     // on row 500, giving at most 500 ids joined as "4,9,12".
                     if (idCursor.getPosition() >= 500) {
                        break;
                     }
                  }
               }
            }

            // Phone data URI carrying the limit parameter chosen from coverView.
            Uri.Builder phoneBuilder = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon();
            DialpadSearcher.addLimitParam(phoneBuilder, coverView);
            Uri phoneUri = phoneBuilder.build();
            Cursor phoneCursor = null;

            try {
               // Phone rows of the collected contacts, starred first, then by display name in
               // localized order.
               phoneCursor = searcher.resolver.query(phoneUri, ContactProjection.PHONE_PROJECTION, "contact_id IN (" + idBuilder.toString() + ")", (String[])null, "starred DESC, " + "display_name" + " COLLATE LOCALIZED ASC");
               if (phoneCursor != null) {
                  // On success the open cursor is handed to the DataCursor with mapper mode 2 and
                  // is not closed here.
                  result = new DataCursor(phoneCursor, new SearchResultMapper(ids, countryIso, 2));
               }
            } catch (Exception e) {
               // A failure is printed and the phone cursor closed, leaving result null.
               e.printStackTrace();
               if (phoneCursor != null) {
                  phoneCursor.close();
               }
            }
         }
      } else if (searchType == 20) {
         // Type 20 first builds per-contact name data from a name search, then queries phone rows
         // for those contacts.
         ArrayList contactIds = new ArrayList();
         HashMap dataMap = new HashMap();
         MergeCursor nameCursor = null;
         Cursor dataCursor = null;

         try {
            nameCursor = searcher.searchContacts(query, nameType, coverView, signal);
            // Each row becomes one DialpadSearchData keyed by contact id; a repeated id adds
            // another entry to contactIds but replaces the map value.
            while (nameCursor.moveToNext()) {
               String name;
               String actionCode;
               if (nameType == 1) {
                  name = nameCursor.getString(nameCursor.getColumnIndexOrThrow("display_name"));
                  actionCode = nameCursor.getString(nameCursor.getColumnIndexOrThrow("action_code"));
               } else {
                  name = nameCursor.getString(nameCursor.getColumnIndexOrThrow("display_name_alt"));
                  actionCode = nameCursor.getString(nameCursor.getColumnIndexOrThrow("action_code_alt"));
               }

               int contactId = nameCursor.getInt(nameCursor.getColumnIndexOrThrow("contact_id"));
               contactIds.add(Integer.valueOf(contactId));
               DialpadSearchData data = new DialpadSearchData();
               data.contactId = contactId;
               if (name == null) {
                  // A null name falls back to a string from the app resources.
                  data.name = Logger2.getContext().getResources().getString(2131952587);
               } else {
                  data.name = name;
               }

               data.number = "";
               data.actionCode = actionCode;
               data.photoId = nameCursor.getLong(nameCursor.getColumnIndexOrThrow("photo_id"));
               data.searchType = 4113;
               // The highlight spans the query inside the action code with '^' removed: "^ab^cd"
               // with "bc" gives "abcd", start 1, end 3; if absent, start is -1 and end is the
               // query length minus 1; a null action code throws and ends in the catch below.
               data.highlightStartIndex = actionCode.replace("^", "").indexOf(query);
               data.highlightEndIndex = data.highlightStartIndex + query.length();
               data.isStarred = nameCursor.getInt(nameCursor.getColumnIndexOrThrow("starred"));
               data.lookupUri = ContactsContract.Contacts.getLookupUri((long)contactId, nameCursor.getString(nameCursor.getColumnIndexOrThrow("lookup")));
               dataMap.put(contactId, data);
            }

            // No matching names: close the name cursor and return null.
            if (contactIds.isEmpty()) {
               nameCursor.close();
               result = null;
            } else {
               // List.toString gives "[3, 7]"; dropping the brackets leaves "3, 7" for the IN
               // clause.
               String idList = contactIds.toString();
               String selection = "contact_id in (" + idList.substring(1, idList.length() - 1) + ") AND mimetype = 'vnd.android.cursor.item/phone_v2'";
               String fullSelection = secReadOnly ? selection + " AND " + readOnlyFilter : selection;
               // Super-primary numbers first, then by data1 ascending.
               String sortOrder = "is_super_primary" + " DESC" + ", " + "data1" + " ASC";
               dataCursor = searcher.resolver.query(ContactsContract.Data.CONTENT_URI, ContactProjection.DATA_PROJECTION, fullSelection, (String[])null, sortOrder, signal);
               if (dataCursor != null) {
                  // The phone cursor is wrapped together with the name map built above.
                  result = new DataCursor(dataCursor, new DialpadResultMapper(dataMap, ids, countryIso, 2));
               }

               // The name cursor is no longer needed, but dataCursor stays open inside result.
               nameCursor.close();
            }
         } catch (Exception e) {
            // A failure prints the trace and closes whichever cursors were opened.
            e.printStackTrace();
            if (nameCursor != null) {
               nameCursor.close();
            }

            if (dataCursor != null) {
               dataCursor.close();
            }
         }
      } else if (searchType == 30) {
         // Queries containing *, # or + skip the lookup, leaving result null.
         if (!query.contains("*") && !query.contains("#") && !query.contains("+")) {
            // The query is URI-encoded as the last path segment; no sort order is passed.
            Uri.Builder lookupBuilder = Uri.parse("content://com.android.contacts/digit_name_lookup_chn/" + Uri.encode(query)).buildUpon();
            DialpadSearcher.addLimitParam(lookupBuilder, coverView);
            Uri lookupUri = lookupBuilder.build();
            Cursor lookupCursor = null;

            try {
               ContentResolver resolver = searcher.resolver;
               String[] projection = ContactProjection.DIGIT_PROJECTION;
               lookupCursor = resolver.query(lookupUri, projection, secReadOnly ? readOnlyFilter : null, (String[])null, (String)null, signal);
               if (lookupCursor != null) {
                  // SearchResultMapper gets mode 1 here and mode 2 in type 10.
                  result = new DataCursor(lookupCursor, new SearchResultMapper(ids, countryIso, 1));
               }
            } catch (Exception e) {
               e.printStackTrace();
               if (lookupCursor != null) {
                  lookupCursor.close();
               }
            }
         }
      } else if (searchType != 0) {
         // Any nonzero type not handled above throws instead of returning null; only 0 reaches the
         // else branch.
         throw new RuntimeException(HashUtils.describe(searchType, "Unknown type exception : "));
      } else {
         // Type 0 queries the keypad filter path with intermediate_name_search=false and
         // strequent=true.
         Uri.Builder keypadBuilder = ContactsContract.Contacts.CONTENT_URI.buildUpon()
               .appendEncodedPath("dialer_keypad").appendEncodedPath("filter")
               .appendQueryParameter("intermediate_name_search", "false")
               .appendQueryParameter("strequent", "true");
         DialpadSearcher.addLimitParam(keypadBuilder, coverView);
         // appendPath encodes the query as the final path segment.
         Uri keypadUri = keypadBuilder.appendPath(query).build();
         String sortOrder;
         if (nameType == 1) {
            sortOrder = "sort_key";
         } else {
            sortOrder = "sort_key_alt";
         }

         String selection;
         if (secReadOnly) {
            // Only contacts that have a phone number, minus read-only ones when the flag is set.
            selection = "has_phone_number" + " = 1" + " AND " + readOnlyFilter;
         } else {
            selection = "has_phone_number" + " = 1";
         }

         // try-with-resources closes the provider client after the query; a null client means no
         // query and a null result.
         try (ContentProviderClient client = searcher.resolver.acquireContentProviderClient(keypadUri)) {
            if (client != null) {
               Cursor clientCursor = null;

               try {
                  clientCursor = client.query(keypadUri, ContactProjection.CLIENT_PROJECTION, selection, (String[])null, sortOrder, signal);
                  if (clientCursor != null) {
                     // ContactCursorMapper also receives the searcher and nameType.
                     result = new DataCursor(clientCursor, new ContactCursorMapper(searcher, ids, nameType, countryIso));
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  if (clientCursor != null) {
                     clientCursor.close();
                  }
               }
            }
         }
      }

      // Runs for every branch, also when result is null.
      DialpadSearcher.logSearchDataSize(result, "name");
      return result;
   }
}
