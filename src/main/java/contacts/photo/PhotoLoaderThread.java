/*
 * Runs on its own HandlerThread and, for message code 1, loads every pending request in one pass.
 * It copies the manager's pending requests and sorts them into four sets by request type. Contact
 * photos come from one IN query on the contacts Data table, then one query for each profile id,
 * and RawPhoto.EMPTY for ids still missing. Local URIs are read fully into bytes. Web requests go
 * to an ImageCacheStore. The last type looks up a cached local file through a provider and decodes
 * it, and falls back to web loading when that yields nothing. Each result goes to the shared
 * listener, or to the store that takes over the request.
 */
package contacts.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.Logger2;
import app.calllog7.DispatchAdapter;
import app.contactlist.data.ContactDatabaseDataSource;
import app.contact.photo.LocalContentDataSource;
import app.contactlist.data.RallaTorProviderDataSource;
import app.delegate.ActionHelperCommon;
import app.parcel4.StringFormatter;
import app.photo.util.PhotoBitmapUtils;
import app.photo2.PhotoRequest;
import app.photo3.RawPhoto;
import imagecache.ImageCacheStore;

public final class PhotoLoaderThread extends HandlerThread implements Handler.Callback {
    public final PhotoLoadManager manager;
    /**
     * The one completion callback used for all four sources; it is also passed into
     * ImageCacheStore.load, so for web and fallback requests that store reports completion.
     */
    public final DispatchAdapter listener = new DispatchAdapter(25, this);
    /**
     * Assigned by PhotoLoadManager on its first code 1 and bound to this thread's looper; null
     * until then.
     */
    public Handler handler;

    public PhotoLoaderThread(final PhotoLoadManager manager) {
        super("NewPhotoLoader");
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Other codes, such as a code 0 the manager may have removed, are consumed and do nothing.
        if (msg.what != 1) {
            return true;
        }
        Logger2.debug("PhotoLoader", "loadPhotosInBackground");
        final ActionHelperCommon contactSource = this.manager.contactSource;
        // Takes a snapshot of the shared map's values, so changes made during the pass do not
        // affect it; equal requests collapse into one, and nothing is removed from the manager's
        // map here.
        final HashSet<PhotoRequest> set = new HashSet<PhotoRequest>(this.manager.pendingRequests.values());
        final DispatchAdapter listener = this.listener;
        if (listener == null) {
            throw new IllegalArgumentException("load complete listener is null");
        }
        if (set.size() == 0) {
            return true;
        }

        // Group the pending requests by the source they are loaded from
        final HashSet<PhotoRequest> contactRequests = new HashSet<PhotoRequest>();
        final HashSet<PhotoRequest> localRequests = new HashSet<PhotoRequest>();
        final HashSet<PhotoRequest> webRequests = new HashSet<PhotoRequest>();
        final HashSet<PhotoRequest> rallaTorRequests = new HashSet<PhotoRequest>();
        for (final PhotoRequest request : set) {
            // The type ordinal picks the source: 0 contacts, 1 local URI, 2 web, 3 provider
            // lookup; any other ordinal is skipped and gets no completion in this pass.
            switch (StringFormatter.ordinal(request.getType())) {
                case 0:
                    contactRequests.add(request);
                    break;
                case 1:
                    localRequests.add(request);
                    break;
                case 2:
                    webRequests.add(request);
                    break;
                case 3:
                    rallaTorRequests.add(request);
                    break;
                default:
                    break;
            }
        }

        final ContactDatabaseDataSource databaseSource =
                (ContactDatabaseDataSource) contactSource.contactDatabaseDataSource;
        final String[] projection = ContactDatabaseDataSource.PROJECTION;
        Logger2.debug("ContactDatabaseDataSource", "load - " + contactRequests);
        if (listener == null) {
            throw new IllegalArgumentException("load complete listener is null");
        }
        if (contactRequests.size() != 0) {
            // Starts as every requested id and shrinks as rows are found, so after the queries it
            // holds only the ids that were never resolved.
            final HashSet<Long> photoIds = new HashSet<Long>();
            final HashSet<Long> markedIds = new HashSet<Long>();
            // Several requests can share one photo id, so one row answers all of them; for
            // example, two requests with photoId 7 share one list and both get the same RawPhoto.
            final HashMap<Long, List<PhotoRequest>> requestsById = new HashMap<Long, List<PhotoRequest>>();
            for (final PhotoRequest request : contactRequests) {
                final long photoId = request.photoId;
                photoIds.add(photoId);
                if (!requestsById.containsKey(photoId)) {
                    requestsById.put(photoId, new ArrayList<PhotoRequest>());
                }
                final List<PhotoRequest> list = requestsById.get(photoId);
                if (list != null) {
                    list.add(request);
                }
            }
            final HashMap<Long, RawPhoto> results = new HashMap<Long, RawPhoto>();
            final HashMap<Long, RawPhoto> queriedPhotos = new HashMap<Long, RawPhoto>();
            final StringBuilder selectionBuilder = databaseSource.selectionBuilder;
            // The builder belongs to the data source and is reused, so it must be cleared first;
            // ids 3, 7 and 12 give the selection "_id IN(3,7,12)".
            selectionBuilder.setLength(0);
            final StringBuilder selection = selectionBuilder.append("_id").append(" IN(")
                    .append(TextUtils.join(",", photoIds)).append(")");
            Cursor cursor = null;
            try {
                final ContentResolver contentResolver = databaseSource.contentResolver;
                cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection.toString(),
                        null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column 0 of the projection is read as the row id, and that id keys both
                        // the result and the later lookup in requestsById.
                        final long id = cursor.getLong(0);
                        queriedPhotos.put(id, ContactDatabaseDataSource.toPhotoResult(cursor, markedIds.contains(id)));
                        photoIds.remove(id);
                    }
                }
            } catch (IllegalStateException e) {
                Logger2.error("ContactDatabaseDataSource", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            results.putAll(queriedPhotos);

            // Ids that were not found may belong to the user's profile
            final HashMap<Long, RawPhoto> profilePhotos = new HashMap<Long, RawPhoto>();
            final Iterator<Long> iterator = photoIds.iterator();
            while (iterator.hasNext()) {
                final long photoId = iterator.next();
                // Profile rows are queried one at a time by appending the id to the Data URI; ids
                // that are not profile ids stay in the set and become empty results.
                if (ContactsContract.isProfileId(photoId)) {
                    Cursor profileCursor = null;
                    try {
                        profileCursor = databaseSource.contentResolver.query(
                                ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId), projection,
                                null, null, null);
                        if (profileCursor != null && profileCursor.moveToFirst()) {
                            final long id = profileCursor.getLong(0);
                            profilePhotos.put(id, ContactDatabaseDataSource.toPhotoResult(profileCursor,
                                    markedIds.contains(id)));
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while still leaving only unresolved
                            // ids.
                            iterator.remove();
                        }
                    } finally {
                        if (profileCursor != null) {
                            profileCursor.close();
                        }
                    }
                }
            }
            results.putAll(profilePhotos);

            // Every id still unresolved gets RawPhoto.EMPTY, so every contact request still gets
            // exactly one completion call.
            final HashMap<Long, RawPhoto> missingPhotos = new HashMap<Long, RawPhoto>();
            for (final Long photoId : photoIds) {
                missingPhotos.put(photoId, RawPhoto.EMPTY);
            }
            results.putAll(missingPhotos);

            // Fans each result out to all requests with that id; a result whose id has no list is
            // ignored.
            for (final Map.Entry<Long, RawPhoto> entry : results.entrySet()) {
                final RawPhoto value = entry.getValue();
                final List<PhotoRequest> list = requestsById.get(entry.getKey());
                if (list != null) {
                    for (final PhotoRequest request : list) {
                        listener.onLoadComplete(request, value);
                    }
                }
            }
        }

        final LocalContentDataSource localSource = (LocalContentDataSource) contactSource.localContentDataSource;
        Logger2.debug("LocalContentDataSource", "load - " + localRequests);
        for (final PhotoRequest request : localRequests) {
            Logger2.debug("LocalContentDataSource", "load - photoRequest : " + request);
            if (listener == null) {
                throw new IllegalArgumentException("load complete listener is null");
            }
            // A 16 KB buffer is made for each request, and the whole stream is copied into memory
            // before it is wrapped.
            final byte[] buffer = new byte[16384];
            InputStream stream = null;
            byte[] bytes;
            try {
                stream = ((ContentResolver) localSource.contentResolver).openInputStream(request.uri);
                if (stream != null) {
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();
                    while (true) {
                        final int read = stream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    bytes = output.toByteArray();
                } else {
                    Logger2.warn("LocalContentDataSource", "Cannot load photo " + request.uri);
                    bytes = null;
                }
            } catch (FileNotFoundException e) {
                Logger2.error("LocalContentDataSource", "load - FileNotFoundException : " + e.getMessage());
                bytes = null;
            } catch (IOException e) {
                Logger2.error("LocalContentDataSource", "load - IOException : " + e.getMessage());
                bytes = null;
            } catch (NullPointerException e) {
                Logger2.error("LocalContentDataSource", "load - NullPointerException : " + e.getMessage());
                bytes = null;
            } catch (IllegalArgumentException e) {
                Logger2.error("LocalContentDataSource", "load - IllegalArgumentException : " + e.getMessage());
                bytes = null;
            } catch (Exception e) {
                Logger2.error("LocalContentDataSource", "load - Exception : " + e.getMessage());
                bytes = null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Logger2.error("LocalContentDataSource",
                                "load - close input stream IOException : " + e.getMessage());
                    }
                }
            }
            // Reported even when bytes is null, so a failed local load still completes.
            listener.onLoadComplete(request, new RawPhoto(bytes, null, 1));
        }

        final ImageCacheStore webSource = (ImageCacheStore) contactSource.webUrlDataSource;
        Logger2.debug("WebUrlDataSource", "load - " + webRequests);
        for (final PhotoRequest request : webRequests) {
            // Web requests are handed over entirely, and the store reports through the same
            // listener.
            webSource.load(request, listener);
        }

        final RallaTorProviderDataSource rallaTorSource =
                (RallaTorProviderDataSource) contactSource.rallaTorProviderDataSource;
        Logger2.debug("RallaTorProviderDataSource", "load - " + rallaTorRequests);
        for (final PhotoRequest request : rallaTorRequests) {
            final ImageCacheStore fallbackSource = rallaTorSource.webUrlDataSource;
            Logger2.debug("RallaTorProviderDataSource", "load - photoRequest : " + request);
            if (listener == null) {
                throw new IllegalArgumentException("load complete listener is null");
            }
            final String srcUrl = request.uri.toString();
            final String packageName = Logger2.getContext().getPackageName();
            String[] selectionArgs = {srcUrl};
            // The calling package name becomes a second selection argument only when it is
            // non-null and non-empty.
            if (packageName != null && !packageName.isEmpty()) {
                selectionArgs = new String[]{srcUrl, packageName};
            }

            // Look up the locally cached file of the photo
            String localUri = null;
            boolean hasLocalUri = false;
            // Try-with-resources closes the cursor, and any exception, including a missing
            // localUri column, counts as no local file.
            try (Cursor cursor = rallaTorSource.contentResolver.query(RallaTorProviderDataSource.CONTENT_URI, null,
                    "srcUrl = ? ", selectionArgs, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    localUri = cursor.getString(cursor.getColumnIndexOrThrow("localUri"));
                    Logger2.debug("RallaTorProviderDataSource", "getLocalFileUri localPath : " + localUri);
                    hasLocalUri = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasLocalUri = false;
            }
            if (!hasLocalUri) {
                Logger2.debug("RallaTorProviderDataSource", "getLocalFileUri localPath is null");
                localUri = null;
            }

            final RawPhoto emptyPhoto = RawPhoto.EMPTY;
            RawPhoto photo;
            // A null or empty localUri skips decoding and leads to the web fallback below.
            if (!TextUtils.isEmpty(localUri)) {
                Bitmap bitmap;
                try {
                    final InputStream stream = Logger2.getContext().getContentResolver()
                            .openInputStream(Uri.parse(localUri));
                    if (stream != null) {
                        bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                    } else {
                        Logger2.error("RallaTorProviderDataSource", "getPhotoBitmap - can not open input stream");
                        bitmap = null;
                    }
                } catch (IOException e) {
                    Logger2.error("RallaTorProviderDataSource", "getPhotoBitmap - error : " + e.getMessage());
                    bitmap = null;
                }
                if (bitmap != null) {
                    byte[] bytes;
                    try {
                        // Draw the photo over an opaque background before compressing it
                        final Bitmap background = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                bitmap.getConfig());
                        background.eraseColor(-1710619);
                        new Canvas(background).drawBitmap(bitmap, 0.0F, 0.0F, null);
                        bitmap.recycle();
                        final Bitmap normalized = PhotoBitmapUtils.normalize(background);
                        bytes = PhotoBitmapUtils.toBytes(normalized);
                        normalized.recycle();
                    } catch (IOException e) {
                        Logger2.error("RallaTorProviderDataSource", "getCompressedPhoto - error : " + e.getMessage());
                        bytes = null;
                    }
                    bitmap.recycle();
                    // A failed compression (null bytes) is treated the same as a missing file.
                    if (bytes != null) {
                        photo = new RawPhoto(bytes, null, 1);
                    } else {
                        photo = emptyPhoto;
                    }
                } else {
                    photo = emptyPhoto;
                }
            } else {
                photo = emptyPhoto;
            }
            // An identity check against EMPTY covers every failure path here: no local URI, an
            // unopenable stream, a failed decode or a failed compression.
            if (photo == emptyPhoto) {
                Logger2.debug("RallaTorProviderDataSource",
                        "smart call provider doesn't have cached photo - " + request.uri);
                fallbackSource.load(request, listener);
                // Skips the direct completion below, so the request is reported once, by the
                // fallback store.
                continue;
            }
            listener.onLoadComplete(request, photo);
        }
        return true;
    }

}
