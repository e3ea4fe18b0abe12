/*
 * Runs one of three contact loads as a Callable, chosen by kind, which each constructor fixes.
 * Kind 1 collects a contact's phone numbers, then deduplicates, sorts and maps them before
 * returning them. Kind 3 loads a whole contact with its raw contacts from a URI. Kind 2 reports
 * whether the query number resolves to a contact other than contactId. owner is cast in call, so
 * it must match the constructor that set kind. Fields a kind doesn't use are set to null, or -1
 * for contactId.
 */
package veldenor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.Logger2;
import app.PhoneNumbers;
import app.contactdata.ContactListDataSource;
import app.contactdata.StarredContactProvider;
import app.contacts.data.ContactDataSource;
import app.data.PhoneLookupModel;
import app.contacts5.RawContactDetailDataSource;
import app.delegate.TaggedDelegate;
import app.filter.ContactData2;
import app.filter.RawContact2;
import app.filter.ContactInfo;
import app.geomodel.CountryCodeResolver;
import app.projection.ContactProjections;

import calllog.datasource.ContactsRepository;

import com.samsung.android.dialtacts.model.data.ContactComparator;
import com.samsung.android.dialtacts.model.data.PhoneNumberItem2;

import contacts.match.PhoneTypeMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Flowable;


public final class ContactLoadTask implements Callable {

    /**
     * The contact whose numbers kind 1 loads and which kind 2 compares against; kind 3 sets it to
     * -1.
     */
    public final long contactId;
    /**
     * Kind 1 passes it to ContactComparator for ordering; kind 2 looks it up as a phone number.
     */
    public final String query;
    public final int kind;
    /**
     * A TaggedDelegate for kind 2, a ContactListDataSource for kind 1 and a ContactsRepository for
     * kind 3. Kind 3 never reads it, since loadByUri is static.
     */
    public final Object owner;
    /** Kind 3: the contact's lookup URI (or the profile URI). */
    public final Uri uri;

    /**
     * Kind 2 checks whether query, as a phone number, belongs to a contact other than contactId.
     */
    public ContactLoadTask(long contactId, TaggedDelegate owner, String query) {
        this.kind = 2;
        this.contactId = contactId;
        this.owner = owner;
        this.query = query;
        this.uri = null;
    }

    // kind 1
    public ContactLoadTask(ContactListDataSource dataSource, long contactId, String query) {
        this.kind = 1;
        this.owner = dataSource;
        this.contactId = contactId;
        this.query = query;
        this.uri = null;
    }

    /**
     * Kind 3: the contact detail screen's load of one contact by its lookup URI (or the profile
     * URI), as a ContactData2 with every raw contact of the contact.
     */
    public ContactLoadTask(ContactsRepository repository, Uri uri) {
        this.kind = 3;
        this.owner = repository;
        this.uri = uri;
        // Kind 3 takes its contact from the URI, so contactId is fixed at -1 and query is unused.
        this.contactId = -1L;
        this.query = null;
    }

    @Override
    public Object call() {
        // Any kind other than 1 and 3 falls to the kind 2 branch.
        switch (kind) {
            case 1: {
                ContactListDataSource source = (ContactListDataSource) owner;
                long id = contactId;
                ArrayList list = new ArrayList();
                ContactDataSource dataSource = (ContactDataSource) source.resolver;
                dataSource.getClass();
                // Profile contact ids are queried under the profile's data URI; all other ids use
                // the shared data table.
                Uri uri = ContactsContract.isProfileId(id)
                        ? Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data")
                        : ContactsContract.Data.CONTENT_URI;
                // Binds the id and the phone mimetype to the two placeholders; for example, id 42
                // gives contact_id = '42' AND mimetype = 'vnd.android.cursor.item/phone_v2'.
                String[] args = {
                    String.valueOf(id),
                    "vnd.android.cursor.item/phone_v2"
                };
                Cursor cursor = dataSource.resolver.query(
                        uri,
                        ContactProjections.usageProjection,
                        "contact_id = ? AND mimetype = ?",
                        args,
                        null);
                // A null cursor skips the loop and leaves an empty list, which still goes through
                // sorting and mapping.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String mimeType = cursor.getString(
                                    cursor.getColumnIndexOrThrow("mimetype"));
                            // Rows whose mimetype isn't the phone item type are skipped, on top of
                            // the same filter in the selection.
                            if (!ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                                continue;
                            }
                            String number = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                            int labelType = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                            String accountType = cursor.getString(
                                    cursor.getColumnIndexOrThrow("account_type"));
                            String type = null;
                            // For type 0 the label text is read from data3, and an empty data3
                            // falls back to the stock label resource for type 0. Every other type
                            // leaves type null here.
                            if (labelType == 0) {
                                type = cursor.getString(cursor.getColumnIndexOrThrow("data3"));
                                if (TextUtils.isEmpty(type)) {
                                    type = Logger2.getAppContext()
                                            .getResources()
                                            .getString(
                                                    PhoneTypeMapper.getPhoneTypeLabelResource(
                                                            labelType));
                                }
                            }
                            PhoneNumberItem2 item = new PhoneNumberItem2(
                                    0L, null, null, 0, null, null, 0, 0, null, 0L);
                            item.dataId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                            item.mimeType = mimeType;
                            // number holds PhoneNumbers.stripFormatting's form of data1, while
                            // formattedNumber keeps data1 as stored.
                            item.number = PhoneNumbers.stripFormatting(number);
                            item.labelType = labelType;
                            item.formattedNumber = number;
                            item.type = type;
                            item.accountType = accountType;
                            item.isSuperPrimary = cursor.getInt(
                                    cursor.getColumnIndexOrThrow("is_super_primary"));
                            item.isPrimary = cursor.getInt(
                                    cursor.getColumnIndexOrThrow("is_primary"));
                            item.timeUsed = cursor.getLong(cursor.getColumnIndexOrThrow("times_used"));
                            // Rows whose stripped number is empty are dropped, though the debug
                            // lines below still log them.
                            if (!TextUtils.isEmpty(item.number)) {
                                list.add(item);
                            }
                            Logger2.logDebug(
                                    "ContactDataSource",
                                    item.number + " : isSuperPrimary is " + item.isSuperPrimary);
                            Logger2.logDebug(
                                    "ContactDataSource",
                                    item.number + " : isPrimary is " + item.isPrimary);
                        }
                    } catch (Throwable t) {
                        // On any throw the cursor is closed, a failing close is attached to the
                        // first error as suppressed, and the first error is rethrown. On normal
                        // exit the close after this block runs instead.
                        try {
                            cursor.close();
                        } catch (Throwable t2) {
                            t.addSuppressed(t2);
                        }
                        throw t;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Items that are equal by PhoneNumberItem2's equals and hashCode collapse to one.
                // The HashSet drops the cursor order, which the sort below replaces.
                HashSet unique = new HashSet(list);
                ArrayList sorted = new ArrayList(unique);
                // favoriteSource is cast to CountryCodeResolver; the country ISO and the query
                // together decide the ordering in ContactComparator.
                String countryIso = ((CountryCodeResolver) source.favoriteSource).getCountryIso();
                String q = this.query;
                sorted.sort(new ContactComparator(q, countryIso));
                // Each number gets its missing type label filled in (the starred-contact mapper); the
                // callers read the result as the list itself (RxJava map + toList).
                Flowable immediate = Flowable.fromIterable(sorted);
                StarredContactProvider mapper = new StarredContactProvider(source);
                // blockingGet waits on the calling thread, so call returns the mapped List itself,
                // which is empty when no row qualified.
                return immediate.map(mapper).toList().blockingGet();
            }
            case 3:
                return loadByUri(uri);
            default: {
                TaggedDelegate ctx = (TaggedDelegate) owner;
                long id = contactId;
                // A zero id answers false without any lookup.
                if (id == 0) {
                    return false;
                }
                ContactInfo info = ((PhoneLookupModel) ctx.secondary)
                        .getDataViaPhoneNumber(query, -1L, -1, null);
                // Returns true when no contact owns the number or a different one does. With
                // contactId 7, a match on contact 9 or no match gives true, and a match on 7 gives
                // false.
                return (info == null || info.contactId != id) ? true : false;
            }
        }
    }

    /**
     * Reads the contact row behind the URI, then each of its raw contacts with their data rows.
     * A URI that holds no contact gives ContactData2.createEmpty; a failed query gives status
     * STATUS_ERROR with the exception.
     */
    public static ContactData2 loadByUri(Uri requestedUri) {
        // The resolver comes from Logger2's context rather than from owner, which keeps this
        // method static and callable without a task instance.
        ContentResolver resolver = Logger2.getContext().getContentResolver();
        ContactData2 contact = new ContactData2();
        contact.requestedUri = requestedUri;
        try {
            // The reads below go by index 0 to 10, so this column order must stay in step with
            // them.
            String[] projection = {
                "_id", "lookup", "name_raw_contact_id", "display_name_source", "photo_id",
                "photo_uri", "custom_ringtone", "starred", "display_name", "display_name_alt",
                "phonetic_name"
            };
            Cursor cursor = resolver.query(requestedUri, projection, null, null, null);
            if (cursor == null) {
                return ContactData2.createEmpty(requestedUri);
            }
            try {
                // The finally below still closes the cursor when this return is taken.
                if (!cursor.moveToFirst()) {
                    return ContactData2.createEmpty(requestedUri);
                }
                contact.contactId = cursor.getLong(0);
                contact.lookupKey = cursor.getString(1);
                contact.nameRawContactId = cursor.getLong(2);
                contact.displayNameSource = cursor.getInt(3);
                contact.photoId = cursor.getLong(4);
                contact.photoUri = cursor.getString(5);
                contact.ringtoneUri = cursor.getString(6);
                contact.isFavorite = cursor.getInt(7) != 0;
                contact.displayName = cursor.getString(8);
                contact.displayNameAlt = cursor.getString(9);
                contact.phoneticName = cursor.getString(10);
            } finally {
                cursor.close();
            }
            // A profile id switches the contact URI and the raw-contacts URI to their profile
            // forms. A profile contact, or one without a lookup key, uses its plain contact URI as
            // lookupUri.
            contact.isProfile = ContactsContract.isProfileId(contact.contactId);
            contact.uri = ContentUris.withAppendedId(
                    contact.isProfile ? ContactsContract.Profile.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI,
                    contact.contactId);
            contact.lookupUri = contact.isProfile || contact.lookupKey == null
                    ? contact.uri
                    : ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookupKey);
            Uri rawContactsUri = contact.isProfile
                    ? ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI
                    : ContactsContract.RawContacts.CONTENT_URI;
            ArrayList<Long> rawContactIds = new ArrayList<>();
            // Takes only raw contacts not marked deleted, in ascending _id order; a null cursor
            // leaves the list empty.
            Cursor rawCursor = resolver.query(rawContactsUri, new String[] {"_id"},
                    "contact_id = ? AND deleted = 0", new String[] {String.valueOf(contact.contactId)}, "_id");
            if (rawCursor != null) {
                try {
                    while (rawCursor.moveToNext()) {
                        rawContactIds.add(rawCursor.getLong(0));
                    }
                } finally {
                    rawCursor.close();
                }
            }
            // The raw contact that gives the name comes first.
            if (rawContactIds.remove(Long.valueOf(contact.nameRawContactId))) {
                // remove succeeds only when the id was present, so an absent name id adds nothing.
                // For example, [4, 7, 9] with name id 7 becomes [7, 4, 9].
                rawContactIds.add(0, contact.nameRawContactId);
            }
            RawContactDetailDataSource dataSource = new RawContactDetailDataSource(resolver);
            ArrayList<RawContact2> rawContacts = new ArrayList<>();
            // Each raw contact id is loaded on its own, and every RawContact2 it returns is
            // appended, keeping the order set above.
            for (Long rawContactId : rawContactIds) {
                rawContacts.addAll(dataSource.loadRawContactDetail(rawContactId, null).rawContacts);
            }
            contact.rawContacts = rawContacts;
            // Status becomes loaded only after every query and detail load has succeeded.
            contact.status = ContactData2.STATUS_LOADED;
        } catch (Exception e) {
            // Any exception from a query or a detail load lands here, and the returned contact
            // keeps whichever fields were set before the failure.
            Logger2.error("ContactLoader", "Error loading the contact: " + requestedUri + " " + e);
            contact.status = ContactData2.STATUS_ERROR;
            contact.exception = e;
        }
        return contact;
    }
}
