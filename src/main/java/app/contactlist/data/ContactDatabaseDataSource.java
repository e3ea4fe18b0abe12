/*
 * Loads contact photos from the contacts provider's data table and hands each result to a
 * CallbackDispatcher. loadPhotos groups requests by requestId and fetches all ids with one IN
 * query. It then retries leftover profile ids one by one and gives whatever remains
 * RawPhoto.EMPTY. loadPhoto feeds a one-element set through the same path. Callbacks run only
 * after every query has finished.
 */
package app.contactlist.data;

import app.Logger2;

import photorequest.PhotoRequest;

import app.contacts.source.CallbackDispatcher;

import app.photo3.RawPhoto;

import app.photo2.PhotoModelImpl;

import app.util5.ParcelUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactDatabaseDataSource implements PhotoDataSource {
    /**
     * Column order matters: loadPhotos reads the row id at index 0 and toPhotoResult reads indexes
     * 1 and 2, so inserting or reordering a column breaks both.
     */
    public static final String[] PROJECTION = {"_id", "data15", "data14"};
    public ContentResolver contentResolver;
    /**
     * Reused across calls and cleared with setLength(0) before each query, so it must be set
     * before loadPhotos runs.
     */
    public StringBuilder selectionBuilder;

    // Column 1 holds the photo blob, column 2 the photo file id.
    public static RawPhoto toPhotoResult(Cursor cursor, boolean animated) {
        byte[] blob = cursor.getBlob(1);
        long photoFileId = cursor.getLong(2);
        // The URI is the contacts authority plus display_photo plus the file id; for example, file
        // id 42 gives .../display_photo/42.
        Uri uriWithAppendedPath = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");
        Uri uriWithAppendedId = ContentUris.withAppendedId(uriWithAppendedPath, photoFileId);
        // The type code is 1 when no animation was asked for; otherwise it is 2 if the photo model
        // reports a GIF at that URI and 3 if not.
        return new RawPhoto(blob, uriWithAppendedId, animated ? ((PhotoModelImpl) ParcelUtils.getPhotoModel()).isGifFile(uriWithAppendedId) ? 2 : 3 : 1);
    }

    @Override // app.contactlist.data.PhotoDataSource
    public final void loadPhoto(PhotoRequest photoRequest, CallbackDispatcher callbackDispatcher) {
        HashSet hashSet = new HashSet();
        hashSet.add(photoRequest);
        loadPhotos(hashSet, callbackDispatcher);
    }

    @Override // app.contactlist.data.PhotoDataSource
    public final void loadPhotos(HashSet hashSet, CallbackDispatcher callbackDispatcher) {
        String[] projection = PROJECTION;
        Logger2.info("ContactDatabaseDataSource", "load - " + hashSet);
        // The null check comes before the empty check, so a null dispatcher throws even for an
        // empty set, while an empty set with a dispatcher returns with no callback at all.
        if (callbackDispatcher == null) {
            throw new IllegalArgumentException("load complete listener is null");
        }
        if (hashSet.size() == 0) {
            return;
        }
        HashSet ids = new HashSet();
        HashSet animatedIds = new HashSet();
        HashMap requestsById = new HashMap();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            PhotoRequest photoRequest = (PhotoRequest) it.next();
            long requestId = photoRequest.requestId;
            ids.add(Long.valueOf(requestId));
            if (photoRequest.isAnimationPhotoRequested) {
                animatedIds.add(Long.valueOf(requestId));
            }
            // Duplicate ids appear once in the query, but every request is kept in the list, so
            // two requests for id 5 both get the id 5 result.
            if (!requestsById.containsKey(Long.valueOf(requestId))) {
                requestsById.put(Long.valueOf(requestId), new ArrayList());
            }
            List list = (List) requestsById.get(Long.valueOf(requestId));
            if (list != null) {
                list.add(photoRequest);
            }
        }
        HashMap results = new HashMap();
        HashMap queriedResults = new HashMap();
        StringBuilder selection = this.selectionBuilder;
        selection.setLength(0);
        selection.append("_id").append(" IN(").append(TextUtils.join(",", ids)).append(")");
        Cursor cursor = null;
        try {
            cursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    queriedResults.put(Long.valueOf(id), toPhotoResult(cursor, animatedIds.contains(Long.valueOf(id))));
                    ids.remove(Long.valueOf(id));
                }
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is absorbed here. Rows read before it keep their results,
            // and unread ids fall through to the profile and empty passes. Any other exception
            // leaves the method without any callback.
            Logger2.error("ContactDatabaseDataSource", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        results.putAll(queriedResults);
        // Remaining profile ids are queried one by one.
        HashMap profileResults = new HashMap();
        Iterator it2 = ids.iterator();
        while (it2.hasNext()) {
            long id = ((Long) it2.next()).longValue();
            if (ContactsContract.isProfileId(id)) {
                Cursor profileCursor = null;
                try {
                    // Exceptions here are not caught, and the finally block only closes the
                    // cursor. A found row is keyed by its own _id and removed from ids, so it is
                    // not also marked empty.
                    profileCursor = this.contentResolver.query(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id), projection, null, null, null);
                    if (profileCursor != null && profileCursor.moveToFirst()) {
                        long profileId = profileCursor.getLong(0);
                        profileResults.put(Long.valueOf(profileId), toPhotoResult(profileCursor, animatedIds.contains(Long.valueOf(profileId))));
                        it2.remove();
                    }
                } finally {
                    if (profileCursor != null) {
                        profileCursor.close();
                    }
                }
            }
        }
        results.putAll(profileResults);
        HashMap missingResults = new HashMap();
        Iterator it3 = ids.iterator();
        while (it3.hasNext()) {
            // Whatever survived both passes gets the shared RawPhoto.EMPTY, so each requested id
            // still yields a result.
            missingResults.put((Long) it3.next(), RawPhoto.EMPTY);
        }
        results.putAll(missingResults);
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            RawPhoto photoResult = (RawPhoto) entry.getValue();
            List requests = (List) requestsById.get(entry.getKey());
            if (requests != null) {
                Iterator it4 = requests.iterator();
                while (it4.hasNext()) {
                    callbackDispatcher.applyPhotoResult((PhotoRequest) it4.next(), photoResult);
                }
            }
        }
    }
}
