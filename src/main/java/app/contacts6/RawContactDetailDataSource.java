/*
 * Reads raw contact details from the contacts provider, including raw contacts in the trash, and
 * clears the starred flag on a contact's SIM raw contacts. loadDiscardedRawContactDetail builds a
 * combined raw contact and data projection and queries the raw contact's data rows. It hands the
 * cursor to readRawContactDetail, which copies each row's columns through putColumn into a
 * RawContact2, and then completes the names with fillDisplayNames. Every instance method works
 * through the resolver field, while the static readers use only the cursor they are given.
 * getLinkedIds and handleId forward to queryRawContactIds and clearStarred.
 */
package app.contacts6;

import app.common.PackageManagerUtil;
import app.Logger2;

import app.filter.RawContact2;
import app.contacts.detail.ContactDetail;
import app.contacts.detail.LinkedContactDetail;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;
import app.mapping.CursorMapper;
import app.dialog3.StringArrayFactory;
import app.util4.ModelNameUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import features.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Stream;

import com.google.common.collect.ImmutableList;

public final class RawContactDetailDataSource {

    /**
     * Must be non-null before any instance method runs, since each one calls query or update on it
     * directly.
     */
    public ContentResolver resolver;

    /** Built empty: the caller sets resolver before any query (ServiceSupplier 16). */
    public RawContactDetailDataSource() {
    }

    /** Built with its resolver (the contact list component, ComponentSupplier). */
    public RawContactDetailDataSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Copies one column into values under the cursor's own column name, choosing the getter from
     * Cursor.getType: 0 null, 1 integer, 2 float, 3 string, 4 blob. A NULL column adds no key at
     * all, so readers later see that key as absent. A float is stored as its String.valueOf text,
     * for example 1.5f becomes "1.5".
     */
    public static void putColumn(Cursor cursor, ContentValues values, int idx)
    {
        switch(cursor.getType(idx)) {
            case 0:
                // no op
                break;
            case 1:
                long longVal = cursor.getLong(idx);
                values.put(cursor.getColumnName(idx), Long.valueOf(longVal));
                break;
            case 2:
                String floatStr = String.valueOf(cursor.getFloat(idx));
                values.put(cursor.getColumnName(idx), floatStr);
                break;
            case 3:
                String strVal = cursor.getString(idx);
                values.put(cursor.getColumnName(idx), strVal);
                break;
            case 4:
                byte[] blob = cursor.getBlob(idx);
                values.put(cursor.getColumnName(idx), blob);

                break;
            default:
                // Any other type code throws instead of silently dropping the column.
                int cursorType = cursor.getType(idx);
                throw new IllegalStateException("Invalid or unhandled data type " + cursorType);
        }
    }

    /**
     * Returns the installed package's label, or the package name itself when it is null, not
     * installed, or has no ApplicationInfo. On NameNotFoundException the method returns from
     * inside the catch, so the final concatenated log line is written only on the other paths.
     */
    public static String getApplicationName(String packageName) {
        String appName = packageName;
        if (packageName != null) {
            try {
                ApplicationInfo applicationInfo = PackageManagerUtil.getPackageManager().getApplicationInfo(packageName, 128);
                if (applicationInfo != null) {
                    appName = (String) PackageManagerUtil.getPackageManager().getApplicationLabel(applicationInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.warn("RawContactDetailDataSource", "getApplicationName NameNotFoundException : " + packageName);
                return packageName;
            }
        }
        ModelNameUtils.logWarningConcat("getApplicationName of ", packageName, " : ", appName, "RawContactDetailDataSource");
        return appName;
    }

    /**
     * Expects the cursor on the first row of a query using the combined projection from
     * loadDiscardedRawContactDetail, because columns are read by fixed index: 0 becomes
     * rawContactId, 1 starred, 2 the raw contact _id, 3 contactId, 11 the data row id, 37 the
     * source label, 38 the account type and 39 the preferred SIM. The cursor is consumed: the
     * do-while leaves it past the last row, so a caller must read anything it needs from a row
     * before calling this.
     */
    public static ContactDetail readRawContactDetail(Cursor cursor, Uri contactUri, FeatureFlags settings)
    {
        final long contactId = cursor.getLong(3);
        final long rawContactId = cursor.getLong(0);
        final boolean starred = cursor.getInt(1) != 0;

        String preferredVideoCallAccount;
        // With null settings, as loadDiscardedRawContactDetail passes, neither the video call
        // account column nor the phone account columns are read.
        if(settings != null && settings.readVideoCallAccount)
        {
            preferredVideoCallAccount = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_video_call_account_name"));
        }
        else
        {
            preferredVideoCallAccount = null;
        }

        final Integer prefSim;
        if(cursor.isNull(39))
        {
            prefSim = null;
        }
        else
        {
            prefSim = cursor.getInt(39);
        }

        final SimAccountInfo sim;
        if(settings != null && settings.preferredPhoneAccountEnabled)
        {
            String phoneAccountName = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_name"));
            String phoneAccountId = cursor.getString(cursor.getColumnIndexOrThrow("sec_preferred_phone_account_id"));
            sim = new SimAccountInfo(prefSim, phoneAccountName, phoneAccountId);
        }
        else
        {
            sim = new SimAccountInfo(prefSim);
        }
        final String sourceLabel = cursor.getString(37);
        final String accountType = cursor.getString(38);

        final Object[] rawContacts1;
        {
            // raw contact columns, taken from the first row
            final ContentValues cvContactDetail = new ContentValues();
            // Raw contact level values are taken once, from the row the cursor is on at entry.
            final long contactDetailId = cursor.getLong(2);
            cvContactDetail.put("_id", contactDetailId);

            putColumn(cursor, cvContactDetail, 4);
            putColumn(cursor, cvContactDetail, 5);
            putColumn(cursor, cvContactDetail, 6);
            putColumn(cursor, cvContactDetail, 7);
            putColumn(cursor, cvContactDetail, 8);
            putColumn(cursor, cvContactDetail, 9);
            putColumn(cursor, cvContactDetail, 10);
            putColumn(cursor, cvContactDetail, 1);
            putColumn(cursor, cvContactDetail, 37);
            putColumn(cursor, cvContactDetail, 38);
            ArrayList<ContentValues> contentValuesList = new ArrayList<>();
            RawContact2 rawContactData = new RawContact2(cvContactDetail);
            String nameOut = null;
            long photoIdOut = -1;
            long photoId1 = -1;
            int superPrimary = 0;
            // each row carries one data item of the raw contact
            do
            {
                // A row whose data id at column 11 is NULL adds no data item to rawContactData.
                if(!cursor.isNull(11)) {
                    ContentValues cvData = new ContentValues();

                    cvData.put("_id", cursor.getLong(11));
                    putColumn(cursor, cvData, 12);
                    putColumn(cursor, cvData, 13);
                    putColumn(cursor, cvData, 14);
                    putColumn(cursor, cvData, 15);
                    putColumn(cursor, cvData, 16);
                    putColumn(cursor, cvData, 17);
                    putColumn(cursor, cvData, 18);
                    putColumn(cursor, cvData, 19);
                    putColumn(cursor, cvData, 20);
                    putColumn(cursor, cvData, 21);
                    putColumn(cursor, cvData, 22);
                    putColumn(cursor, cvData, 23);
                    putColumn(cursor, cvData, 24);
                    putColumn(cursor, cvData, 25);
                    putColumn(cursor, cvData, 26);
                    putColumn(cursor, cvData, 27);
                    putColumn(cursor, cvData, 28);
                    putColumn(cursor, cvData, 29);
                    putColumn(cursor, cvData, 30);
                    putColumn(cursor, cvData, 31);
                    putColumn(cursor, cvData, 32);
                    putColumn(cursor, cvData, 33);
                    putColumn(cursor, cvData, 34);
                    putColumn(cursor, cvData, 35);
                    putColumn(cursor, cvData, 36);
                    // Column 5 is copied into each data item as well as into the raw contact
                    // values.
                    putColumn(cursor, cvData, 5);

                    // Only name and photo items feed fields of the result, but every item,
                    // whatever its mime type, is still added to rawContactData.
                    String mimeType = cursor.getString(34);

                    // Joins data9, data8 and data7 in that order, each trimmed and followed by a
                    // space, then drops the final space. Example: data9 " Kim", data8 empty and
                    // data7 "Lee " give "Kim Lee". A later name row replaces an earlier result,
                    // and a name row with all three parts empty resets it to null.
                    if ("vnd.android.cursor.item/name".equals(mimeType)) {
                        String lastName = cvData.getAsString("data9");
                        String firstName = cvData.getAsString("data8");
                        String nameStr = cvData.getAsString("data7");
                        if(!TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(nameStr))
                        {
                            StringBuilder namebuilder = new StringBuilder();
                            if(!TextUtils.isEmpty(lastName))
                            {
                                String trimmedLastName = lastName.trim();
                                namebuilder.append(trimmedLastName);
                                namebuilder.append(' ');
                            }
                            if(!TextUtils.isEmpty(firstName))
                            {
                                String trimmedFirstName = firstName.trim();
                                namebuilder.append(trimmedFirstName);
                                namebuilder.append(' ');
                            }
                            if(!TextUtils.isEmpty(nameStr))
                            {
                                String trimmedNameStr = nameStr.trim();
                                namebuilder.append(trimmedNameStr);
                                namebuilder.append(' ');
                            }
                            namebuilder.setLength(namebuilder.length() - 1);
                            String nameRet = namebuilder.toString();
                            nameOut = nameRet;
                        }
                        else
                        {
                            nameOut = null;
                        }
                    }

                    else if ("vnd.android.cursor.item/photo".equals(mimeType) && superPrimary == 0) {
                        photoIdOut = cursor.getLong(11);
                        if(cvData.getAsLong("data14") != null)
                        {
                            Long photoId2Long = cvData.getAsLong("data14");
                            if(photoId2Long == null)
                            {
                                photoId1 = -1;
                            }
                            else
                            {
                                photoId1 = photoId2Long;
                            }
                        }
                        Integer isSuperPrimary = cvData.getAsInteger("is_super_primary");
                        superPrimary = isSuperPrimary != null && isSuperPrimary == 1 ? 1 : 0;
                    }

                    rawContactData.addDataValues(cvData);
                }
            } while(cursor.moveToNext());

            final String photoUri;
            // Only a positive data14 value yields a display photo URI, built as
            // DisplayPhoto.CONTENT_URI with the id appended as one path segment; -1 or 0 leaves
            // photoUri null.
            if(photoId1 > 0)
            {
                Uri.Builder uriBuilder = ContactsContract.DisplayPhoto.CONTENT_URI.buildUpon();
                String photoIdStr = String.valueOf(photoId1);
                Uri.Builder tmpUriBuilder = uriBuilder.appendPath(photoIdStr);
                Uri photoUriCreated = tmpUriBuilder.build();
                photoUri = photoUriCreated.toString();
            }
            else
            {
                photoUri = null;
            }

            final ContactDetail contactDetail = new ContactDetail(
                    contactUri,
                    1,
                    null,
                    null,
                    null,
                    0,
                    null,
                    contactId,
                    rawContactId,
                    0,
                    photoIdOut,
                    photoUri,
                    null,
                    null,
                    nameOut,
                    starred,
                    sourceLabel,
                    false,
                    false,
                    accountType,
                    sim,
                    preferredVideoCallAccount,
                    -1);

            // Only slot 0 of the four-element array is filled, and subList keeps just that slot,
            // because ImmutableList.copyOf throws NullPointerException on null elements. aggregate
            // therefore holds exactly this one RawContact2.
            rawContacts1=new Object[4];
            rawContacts1[0]=rawContactData;
            final ImmutableList contactGrouplist = ImmutableList.copyOf(Arrays.asList(rawContacts1).subList(0, 1));
            contactDetail.aggregate = contactGrouplist;

            return contactDetail;
        }
    }

    /**
     * Returns the contact_id of the raw contact with the given _id, or -1 when the query yields no
     * cursor or no row.
     */
    public final long queryContactId(long id)
    {
        String[] projection = {"contact_id"};
        final String selection;
        final String[] selectionParams;

        if(TextUtils.isEmpty(null))
        {
            selection = "_id = ?";
            selectionParams = new String[]{String.valueOf(id)};
        }
        else
        {
            selectionParams = new String[]{null,
                    String.valueOf(id)};
            selection = "account_type = ? AND _id = ?";
        }
        final Uri contactRawUri = ContactsContract.RawContacts.CONTENT_URI;
        // If reading throws, the cursor is closed in the catch, with any close failure attached as
        // suppressed. Otherwise it is closed after the branch below, so each non-null cursor is
        // closed once.
        final Cursor contactRawCursor = resolver.query(contactRawUri, projection, selection, selectionParams, null);
        long returnId;
        if(contactRawCursor != null)
        {
            try
            {
                if(contactRawCursor.moveToNext())
                {
                    returnId = contactRawCursor.getLong(contactRawCursor.getColumnIndexOrThrow("contact_id"));
                }
                else
                {
                    returnId = -1;
                }
            }
            catch(Throwable t1)
            {
                try
                {
                    contactRawCursor.close();
                }
                catch(Throwable t2)
                {

                    Throwable throwable = t1;
                    Throwable e2 = t2;
                    throwable.addSuppressed(e2);
                }
                throw t1;
            }
        }
        else
        {
            returnId = -1;
        }
        if(contactRawCursor != null)
        {
            contactRawCursor.close();
        }
        return returnId;
    }

    /**
     * Lists the _id of each raw contact of the given contact whose account type is one of the two
     * SIM types. Any Exception, including one from the query itself, is logged and the ids
     * gathered so far are returned, so a failure gives an empty or partial list instead of an
     * error.
     */
    public final ArrayList<Long> queryRawContactIds(long ids)
    {
        ArrayList<Long> resultRawContactIds = new ArrayList<>();
        try
        {
            String tableColumn ="_id";
            String[] projection = {tableColumn};
            String tableColumn1 = "contact_id";
            String AND1 = " AND ";
            String OR1 = "account_type='vnd.sec.contact.sim' OR account_type='vnd.sec.contact.sim2'";
            String contactIdConfig = tableColumn1 + "=?";
            // The OR pair is wrapped in parentheses because SQL binds AND tighter than OR. Without
            // them, every raw contact of the second SIM account type would match regardless of
            // contact_id.
            String selection = contactIdConfig + AND1 + "(" + OR1 + ")";
            String contactIdStr = String.valueOf(ids);
            String[] selectionArgs=new String[]{contactIdStr};
            String sortOrder = null;
            final ContentResolver contentResolver = resolver;
            final Uri rawContactContentUri = ContactsContract.RawContacts.CONTENT_URI;
            Cursor cursor = contentResolver.query(rawContactContentUri, projection, selection, selectionArgs, sortOrder);
            Throwable throwable;
            if(cursor != null)
            {
                try
                {
                    while(cursor.moveToNext())
                    {
                        long idLong = cursor.getLong(0);
                        Long idLongObj = Long.valueOf(idLong);
                        resultRawContactIds.add(idLongObj);
                    }
                }
                catch (Throwable t1)
                {
                    throwable = t1;
                    try
                    {
                        cursor.close();
                    }
                    catch(Throwable t2)
                    {
                        throwable.addSuppressed(t2);
                        throw t1;
                    }
                    throw t1;
                }
            }
            if(cursor != null)
            {
                Cursor cursorSafeClose = cursor;
                cursorSafeClose.close();
            }
        }
        catch(Exception e1)
        {
            Logger2.error(e1, "RawContactDetailDataSource", "Exception happen when try to get rawContactId");
        }
        return resultRawContactIds;
    }

    /**
     * Loads a trashed raw contact together with its sec_trash_timestamp and the label of the
     * package in sec_trash_caller_package. A null or empty cursor yields an empty detail with
     * timestamp 0. An Exception from the query or from reading yields a ContactDetail built with 2
     * that carries the exception. Only the success path goes on to fillDisplayNames.
     */
    public final LinkedContactDetail loadDiscardedRawContactDetail(long id)
    {
        final String[] projection;

        String tag = "RawContactDetailDataSource";
        String str1 = "loadDiscardedRawContactDetail : " + id;
        Logger2.info(tag, str1);
        final String[][] projArr = {
                CallModel.rawContactProjection,
                CallModel.dataProjection};

        final List<String[]> unflat = Arrays.asList(projArr);
        Stream<String[]> unflatStream = unflat.stream();

        Function<String[], Stream<String>> subopt = (Function) new CursorMapper(18); // kind 18: Stream.of(array)
        Stream<String> s2 = unflatStream.flatMap(subopt);
        IntFunction<String[]> arrfactory = new StringArrayFactory(1);
        // Raw contact columns come first and data columns after; readRawContactDetail's fixed
        // indexes are read against this order.
        Object[] projections = s2.toArray(arrfactory);
        projection = (String[])projections;
        final String stringId = String.valueOf(id);
        Uri.Builder uriBldr = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
        Uri.Builder uriBldrAppendId = uriBldr.appendPath(stringId);
        Uri.Builder uriBldrAppendData = uriBldrAppendId.appendPath("data");
        // The query targets raw_contacts/<id>/data with in_trash=true, and the selection below
        // keeps only rows with sec_in_trash = 1.
        Uri.Builder uriBldrAppendIsTrash = uriBldrAppendData.appendQueryParameter("in_trash", "true");

        final Uri recvUri = uriBldrAppendIsTrash.build();
        LinkedContactDetail contactDetail;
        try
        {
            String selection = "sec_in_trash = 1";
            String[] selectionArgs = null;
            String sortOrder = null;
            final ContentResolver contentResolver = resolver;
            Cursor cursor = contentResolver.query(recvUri, projection, selection, selectionArgs, sortOrder);
            try
            {
                if (cursor == null || !cursor.moveToFirst())
                {

                    String str2 = "RawContactDetailDataSource";
                    String resultStr3 = "No cursor returned in loadDiscardedRawContactDetail";
                    Logger2.warn(str2, resultStr3);
                    LinkedContactDetail blankDetail = new LinkedContactDetail(ContactDetail.createEmptyDetail(recvUri), 0, null);

                    if (cursor != null) {
                        cursor.close();
                    }
                    return blankDetail;
                }
                // The timestamp and caller package are read before readRawContactDetail, because
                // that call moves the cursor past its last row.
                int trashTimestampIdx = cursor.getColumnIndexOrThrow("sec_trash_timestamp");
                long trashTimestamp = cursor.getLong(trashTimestampIdx);
                int trashCallerPackageIdx = cursor.getColumnIndexOrThrow("sec_trash_caller_package");
                String trashCallerPackage = cursor.getString(trashCallerPackageIdx);
                FeatureFlags settings = null;
                ContactDetail rawContactDetailReadResult = readRawContactDetail(cursor, recvUri, settings);
                String application = getApplicationName(trashCallerPackage);
                contactDetail = new LinkedContactDetail(rawContactDetailReadResult, trashTimestamp, application);


                if(cursor != null)
                {
                    cursor.close();
                }
            }
            catch(Throwable t1)
            {
                if(cursor != null)
                {
                    try
                    {
                        cursor.close();
                    }
                    catch(Throwable t2)
                    {
                        t1.addSuppressed(t2);
                    }
                }
                throw t1;
            }
        }
        catch(Exception exception)
        {
            long trashTimestamp = 0;
            SimAccountInfo blank = null;
            ContactDetail defaultDetail = new ContactDetail(recvUri, 2,
                    exception, null, null, 0, null, -1, -1,
                    0, -1, null, null, null, null, false, null, false, false,
                    null, blank,
                    null, -1);
            return new LinkedContactDetail(defaultDetail, trashTimestamp, null);
        }
        fillDisplayNames(id, contactDetail, true);
        return contactDetail;
    }

    /**
     * Queries raw_contacts/<mId>, adding in_trash=true and the sec_in_trash = 1 selection when
     * inTrash is set. From the first row it copies display_name into displayNameValue and
     * display_name_alt into sourceLabelValue. With no cursor or no row, the detail is left
     * unchanged.
     */
    public final void fillDisplayNames(long mId, ContactDetail contactDetail, boolean inTrash)
    {
        Uri.Builder contentUriBldr = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
        String stringId = String.valueOf(mId);
        Uri.Builder contentUriBldrAppendIdPath = contentUriBldr.appendPath(stringId);

        Uri mUri = contentUriBldrAppendIdPath.build();

        String selection;
        if(inTrash)
        {
            Uri.Builder uriBldr = mUri.buildUpon();
            String trueStr = "true";
            Uri.Builder uriBldrAppendQuery = uriBldr.appendQueryParameter("in_trash", trueStr);
            Uri mUriCreate = uriBldrAppendQuery.build();

            mUri = mUriCreate;
            selection = "sec_in_trash = 1";
        }
        else
        {
            selection = null;
        }
        final ContentResolver contentResolver = resolver;
        String[] projection = CallModel.displayNameProjection;

        String[] selectionArgs = null;
        final String sortOrder = null;
        final Uri queryUri = mUri;
        final Cursor cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, sortOrder);

        if(cursor!= null)
        {
            Throwable t;
            try
            {
                if (cursor.moveToFirst())
                {
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));

                    contactDetail.displayNameValue = displayName;

                    String displayNameAltSourceLabel = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
                    contactDetail.sourceLabelValue = displayNameAltSourceLabel;
                }
            }
            catch (Throwable t1)
            {
                t = t1;
                try
                {
                    cursor.close();
                }
                catch (Throwable t2)
                {
                    t.addSuppressed(t2);
                    throw t1;
                }
                throw t1;
            }
        }
        Cursor cursorSafeClose = cursor;
        if(cursor != null)
        {
            cursorSafeClose.close();
        }
    }

    /**
     * Sets starred to false on raw_contacts/<id> with no selection; a negative id returns without
     * contacting the provider.
     */
    public final void clearStarred(long id)
    {
        if(id < 0)
        {
            return;
        }
        Uri.Builder idAppendBuilder = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
        String idStr = String.valueOf(id);
        Uri.Builder idAppendBuilderPath = idAppendBuilder.appendPath(idStr);

        Uri uri = idAppendBuilderPath.build();
        final ContentValues cvStarredFalse = new ContentValues(1);
        Boolean starredFalse = Boolean.FALSE;
        cvStarredFalse.put("starred", starredFalse);

        ContentResolver contentResolver = resolver;
        contentResolver.update(uri, cvStarredFalse, null, null);
    }

    /**
     * The contact's SIM raw contact ids under the name ContactIdDispatcher (kind 0) reads them by:
     * queryRawContactIds, as StarredStateTask reads them before clearing their starred flag.
     */
    public final ArrayList<Long> getLinkedIds(long contactId)
    {
        return queryRawContactIds(contactId);
    }

    /** ContactIdDispatcher kind 1's step for one SIM raw contact id: clearStarred. */
    public final void handleId(long rawContactId)
    {
        clearStarred(rawContactId);
    }
}
