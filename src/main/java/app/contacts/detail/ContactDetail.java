/*
 * Holds one loaded contact: identity and display fields fixed by a long positional constructor,
 * plus mutable photo bytes, flags and the aggregate list of RawContact2 entries that callers
 * attach later. The status code decides behaviour: 1 counts as primary and enables
 * updateDisplayName and toContactData, and 3 marks the placeholder made by createEmptyDetail. Most
 * operations walk aggregate, which stays null until setAggregate or getAggregatedDetails fills it.
 * updateDataItem also needs secondaryContacts to be set first. The SIM and account checks read
 * only the first raw contact's account type, while the profile check reads rawContactId.
 */
package app.contacts.detail;

import app.callbacks.SwitchLambda;
import app.filter.NamedDataItem;
import app.filter.RawContact2;
import app.fenvotia.FunctionPredicate;
import app.Logger2;
import app.common.util.HashUtils;
import app.contacts.flow.ContactFilter;
import app.di.factory.CursorMapper;
import app.flow.DataItemMatcher;
import com.samsung.android.dialtacts.model.data.SimAccountInfo;
import app.profile2.ConsumerAdapter;
import com.google.common.collect.ImmutableList;
import contacts.delta.ContactDeltaList;
import contactlist.presenter.StringMatchPredicate;
import debug.Base;
import logging.LogHelper;

import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;

/**
 * Data model representing a contact with all raw contact data items.
 */
public class ContactDetail {
    /**
     * Builds the placeholder for a URI with no loaded data. Status 3 makes isTemporary true and
     * contactId 0 makes isValid false. rawContactId, dataVersion, dataQuality and groupId are -1,
     * and every string, URI and error other than requestedUri is null.
     */
    public static ContactDetail createEmptyDetail(Uri uri) {
        return new ContactDetail(
                uri,
                3,
                null,
                null,
                null,
                0L,
                null,
                -1L,
                -1L,
                0,
                -1L,
                null,
                null,
                null,
                null,
                false,
                null,
                false,
                false,
                null,
                null,
                null,
                -1L
        );
    }

    /**
     * 1 is treated as primary (isPrimary) and 3 as temporary (isTemporary); toString renders it
     * through HashUtils.statusName.
     */
    public final int status;
    public final Exception error;
    public final Uri requestedUri;
    public final Uri contactUri;
    public final Uri photoUri;
    public final long contactId;
    public final String lookupKey;
    public final long rawContactId;
    /**
     * RawContact2 entries of the contact; null until setAggregate runs, or until
     * getAggregatedDetails replaces null with an empty list.
     */
    public ImmutableList aggregate;
    public final long dataVersion;
    public final int displayPriority;
    public final long dataQuality;
    public final String displayName;
    public String displayNameValue;
    public String sourceLabelValue;
    /**
     * getContentValues appends these bytes as a photo row when dataQuality is 0.
     */
    public byte[] photoBytes;
    public byte[] thumbnailBytes;
    public final String phoneticName;
    public final boolean starred;
    public final SimAccountInfo dataSource;
    public final boolean readOnlyFlag;
    public final String accountType;
    public final String searchKey;
    public final String sourceLabel;
    /**
     * Set to -1 by the main constructor and carried over by the copy constructor.
     */
    public long rawSize;
    /**
     * Null until assigned; updateDataItem streams it and getGroupMetaDataList returns it as is.
     */
    public ImmutableList secondaryContacts;
    public boolean readOnly;
    public String stateValue;
    public String stateLabel;
    public int stateIndex;
    /**
     * Bit set read by hasEmail (1), hasPhoneNumber (2) and hasAddress (4). No constructor sets it,
     * so it starts at 0 with all three false.
     */
    public int flags;
    public long loadedAt = -1L;
    public final long groupId;

    public ContactDetail(Uri requestedUri, int status, Exception error, Uri contactUri,
                         Uri photoUri, long contactId,
                         String lookupKey, long rawContactId, long dataVersion, int displayPriority,
                         long dataQuality, String displayName, String displayNameValue, String sourceLabelValue,
                         String phoneticName, boolean starred, String searchKey, boolean readOnlyFlag, boolean unusedFlag,
                         String accountType, SimAccountInfo dataSource, String sourceLabel, long groupId) {
        // Arguments are stored by position. aggregate starts null and rawSize -1, while photo
        // bytes, flags, readOnly and the state fields keep Java defaults until assigned.
        this.status = status;
        this.error = error;
        this.requestedUri = requestedUri;
        this.contactUri = contactUri;
        this.photoUri = photoUri;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.rawContactId = rawContactId;
        this.aggregate = null;
        this.dataVersion = dataVersion;
        this.displayPriority = displayPriority;
        this.dataQuality = dataQuality;
        this.displayName = displayName;
        this.displayNameValue = displayNameValue;
        this.sourceLabelValue = sourceLabelValue;
        this.phoneticName = phoneticName;
        this.starred = starred;
        this.searchKey = searchKey;
        this.accountType = accountType;
        this.dataSource = dataSource;
        this.readOnlyFlag = readOnlyFlag;
        this.sourceLabel = sourceLabel;
        this.rawSize = -1L;
        this.groupId = groupId;
    }

    // Copy constructor
    public ContactDetail(ContactDetail source) {
        // The copy sets requestedUri to null and groupId to -1, and leaves flags, readOnly and
        // loadedAt at their defaults. Byte arrays are shared by reference, so changing one in
        // place shows in both details.
        this.groupId = -1L;
        this.status = source.status;
        this.error = source.error;
        this.requestedUri = null;
        this.contactUri = source.contactUri;
        this.photoUri = source.photoUri;
        this.contactId = source.contactId;
        this.lookupKey = source.lookupKey;
        this.rawContactId = source.rawContactId;
        this.dataVersion = source.dataVersion;
        this.displayPriority = source.displayPriority;
        this.dataQuality = source.dataQuality;
        this.displayName = source.displayName;
        this.phoneticName = source.phoneticName;
        this.starred = source.starred;
        this.dataSource = source.dataSource;
        this.readOnlyFlag = source.readOnlyFlag;
        this.displayNameValue = source.displayNameValue;
        this.sourceLabelValue = source.sourceLabelValue;
        this.photoBytes = source.photoBytes;
        this.thumbnailBytes = source.thumbnailBytes;
        this.searchKey = source.searchKey;
        this.accountType = source.accountType;
        this.aggregate = source.aggregate;
        this.secondaryContacts = source.secondaryContacts;
        this.stateValue = source.stateValue;
        this.stateLabel = source.stateLabel;
        this.stateIndex = source.stateIndex;
        this.sourceLabel = source.sourceLabel;
        this.rawSize = source.rawSize;
    }

    public final void setPhotoBytes(byte[] bytes) {
        photoBytes = bytes;
    }

    public final void setAggregate(ImmutableList list) {
        aggregate = list;
    }

    public final void setThumbnailBytes(byte[] bytes) {
        thumbnailBytes = bytes;
    }

    /**
     * Touches only a primary detail (status 1) that has an aggregate. In each raw contact, the
     * data items passing ContactFilter(27) receive prefix through PhoneDataItem.updateValue, using
     * the two modes of DataItemConsumer.
     */
    public final void updateDisplayName(String prefix) {
        if (isPrimary()) {
            ImmutableList dataList = aggregate;
            if (dataList != null) {
                // Pass block lambda to each RawContactData
                dataList.forEach(new DataItemConsumer(prefix, 0));
            }
        }
    }

    public final ContactDeltaList toContactData() {
        // A non-primary detail yields an empty ContactDeltaList. A primary one goes through
        // getAggregatedDetails, so a null aggregate becomes an empty list instead of failing.
        return isPrimary()
                ? ContactDeltaList.fromIterator(getAggregatedDetails().iterator())
                : new ContactDeltaList();
    }

    public final ArrayList getContentValues() {
        ImmutableList dataList = aggregate;
        // Needs exactly one raw contact; a null aggregate or one holding two or more entries
        // throws IllegalStateException.
        if (dataList == null || dataList.size() != 1) {
            throw new IllegalStateException(
                    "Cannot extract content values from an aggregated contact");
        }
        ArrayList<ContentValues> result = ((RawContact2) aggregate.get(0)).toContentValues();
        // When dataQuality is 0 and photo bytes are held, one extra row is added with the photo
        // MIME type and the bytes under data15, the ContactsContract column for the photo blob.
        if (dataQuality == 0L && photoBytes != null) {
            ContentValues photoValues = new ContentValues();
            photoValues.put("mimetype", "vnd.android.cursor.item/photo");
            photoValues.put("data15", photoBytes);
            result.add(photoValues);
        }
        return result;
    }

    public final String getDisplayName() {
        return displayNameValue;
    }

    public final ImmutableList getSecondaryContacts() {
        return secondaryContacts;
    }

    public final Uri getUri() {
        return photoUri;
    }

    public final long getContactId() {
        return dataQuality;
    }

    public final String getLookupKey() {
        return displayName;
    }

    /**
     * Reports dataSource's simSlot. A missing dataSource and a slot of -1 both give null, and any
     * other slot is returned boxed.
     */
    public final Integer getDataQuality() {
        SimAccountInfo dataSource = this.dataSource;
        if (dataSource != null) {
            int quality = dataSource.simSlot;
            return (quality != -1) ? Integer.valueOf(quality) : null;
        }
        return null;
    }

    public final ImmutableList<RawContact2> getAggregatedDetails() {
        // The first call on a null aggregate stores an empty ImmutableList, so this never returns
        // null and later direct reads of the field see that empty list.
        if (aggregate == null) {
            aggregate = ImmutableList.of();
        }
        return aggregate;
    }

    public final String getSearchKey() {
        return searchKey;
    }

    public final byte[] getThumbnail() {
        return thumbnailBytes;
    }

    public final String getAccountType() {
        return accountType;
    }

    public final boolean isValid() {
        // Ids -1, 0 and 1 are all rejected, so both createEmptyDetail (contactId 0) and
        // ContactDetailBuilder (contactId 0) produce invalid details.
        return contactId != -1L && contactId != 0L && contactId != 1L;
    }

    public final boolean isPrimary() {
        return status == 1;
    }

    public final boolean isTemporary() {
        return status == 3;
    }

    public final boolean hasPhoneNumber() {
        return (flags & 2) != 0;
    }

    public final boolean hasEmail() {
        return (flags & 1) != 0;
    }

    public final boolean hasAddress() {
        return (flags & 4) != 0;
    }

    @Override
    public final String toString() {
        return "{requested=" + requestedUri + ",lookupkey=" + lookupKey
                + ",uri=" + contactUri + ",status=" + HashUtils.statusName(status) + "}";
    }

    public final boolean isReadOnly() {
        return readOnlyFlag;
    }

    /** Whether this is the user's own profile ("Me") contact: its id lies in the profile id range. */
    public final boolean isUserProfile() {
        return android.provider.ContactsContract.isProfileId(rawContactId);
    }

    /**
     * Logs each raw contact's values, then the content values of each of its entries. entries is
     * cast to ArrayList and each item to NamedDataItem, so any other type throws
     * ClassCastException. A null aggregate logs nothing.
     */
    public final void logValues() {
        ImmutableList byGroup = aggregate;
        if (byGroup != null) {
            Iterator iterator = byGroup.iterator();
            while (iterator.hasNext()) {
                Object rawData = iterator.next();
                Logger2.warn("BaseContactDetail", "values : " + ((RawContact2) rawData).values);
                ArrayList dataItems = (ArrayList) ((RawContact2) rawData).entries;
                for (Object dataItem : dataItems) {
                    NamedDataItem namedItem = (NamedDataItem) dataItem;
                    LogHelper.logWithPrefix("dataItem : ", Base.toLogString(namedItem.getContentValues()), "BaseContactDetail");
                }
            }
        }
    }

    public final void markStarredInAndroid() {
        // Reads aggregate directly rather than through getAggregatedDetails, so it must be set
        // first. Raw contacts with a null account name are skipped, and each other one calls
        // updateDataItem with its account name and the label "Starred in Android".
        Iterator it = aggregate.iterator();
        while (it.hasNext()) {
            String groupId = ((RawContact2) it.next()).getAccountName();
            if (groupId != null) {
                updateDataItem(groupId, "Starred in Android");
            }
        }
    }

    public final void updateDataItem(String accountName, String groupId) {
        // Finds one id in secondaryContacts: entries matching accountName (StringMatchPredicate
        // kind 3) and groupId (kind 4) are mapped through CursorMapper(29), and the first is
        // taken, or -1 when none match.
        long targetId = (Long) secondaryContacts.stream()
                .filter(new StringMatchPredicate(accountName, 3))
                .filter(new StringMatchPredicate(groupId, 4))
                .map(new CursorMapper(29, false))
                .findFirst().orElse(-1L);
        // A negative id leaves every raw contact untouched. Otherwise each raw contact's entries
        // are searched in parallel for one passing both ContactFilters and DataItemMatcher on
        // targetId. findAny may return any of several matches, and the found item gets
        // SwitchLambda(26) bound to that raw contact.
        if (targetId >= 0) {
            Iterator primaryData = aggregate.iterator();
            while (primaryData.hasNext()) {
                RawContact2 rawData = (RawContact2) primaryData.next();
                Optional found = rawData.entries.parallelStream()
                        .filter(new ContactFilter(28))
                        .filter(new ContactFilter(29))
                        .filter(new FunctionPredicate(new DataItemMatcher(2, targetId), 10))
                        .findAny();
                found.ifPresent(new ConsumerAdapter((kotlin.jvm.functions.Function1) new SwitchLambda(26, rawData), 2));
            }
        }
    }

    // The detail menu's QR entry (ContactDetailUtils.isNumberNotInGroup) reads the raw contacts, the groups and
    // three kinds of contact under the names below; each hands on to what the detail already holds.

    /** The raw contacts of the detail: the aggregate (RawContact2 entries), never null. */
    public final ImmutableList getRawContacts() {
        return getAggregatedDetails();
    }

    /**
     * The provider's groups bound to the detail: ContactDetailDataSource.bindDetail puts them in secondaryContacts
     * as GroupMetaData (null until it runs).
     */
    public final ImmutableList getGroupMetaDataList() {
        return secondaryContacts;
    }

    /** The user's own profile ("Me") contact. */
    public final boolean isProfile() {
        return isUserProfile();
    }

    /** A contact whose first raw contact lives on a SIM card account (as ContactData2.isSimContact). */
    public final boolean isSimContact() {
        String type = firstRawAccountType();
        return "vnd.sec.contact.sim".equals(type) || "vnd.sec.contact.sim2".equals(type);
    }

    /**
     * A contact stored in an account (a sync account such as Google or Samsung): its first raw contact has an
     * account type that is neither the device's own phone account nor a SIM card.
     */
    public final boolean isAccountContact() {
        String type = firstRawAccountType();
        // A null or empty type, as for a detail with no raw contacts, counts as no account.
        return type != null && !type.isEmpty() && !"vnd.sec.contact.phone".equals(type) && !isSimContact();
    }

    private String firstRawAccountType() {
        // Reads only the first raw contact and gives null when there is none. Going through
        // getAggregatedDetails also replaces a null aggregate with an empty list.
        ImmutableList rawContacts = getAggregatedDetails();
        return rawContacts.isEmpty() ? null : ((RawContact2) rawContacts.get(0)).getAccountType();
    }

    public final void setSourceLabel(String label) {
        sourceLabelValue = label;
    }

    public final void setDisplayName(String name) {
        displayNameValue = name;
    }
}
