/*
 * Background HandlerThread that fills the shared CacheHolder.cacheManager with contact photos.
 * Once its looper is ready it creates handler, backed by PhotoLoaderHandler, and scheduleLoad
 * queues delayed work on it. loadPendingPhotos turns requestedIds and idsForQuery into one
 * ContactsContract.Data query, caches each thumbnail blob plus a display-photo URI for ids in
 * displayPhotoIds, caches null for ids it cannot find, then posts to the list controller.
 * fetchPhotoBytes gets a remote or locally cached image, crops and scales it and re-encodes it as
 * JPEG, and readUriBytes copies a content URI into memory.
 */
package app.contacts.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import adapter.MapDelegateAdapter;
import app.Logger2;
import app.contactlist.ContactListController;
import app.contacts.source.CallbackDispatcher;
import app.loader2.PhotoLoaderHandler;
import app.photo2.PhotoModel;
import app.photo2.PhotoModelImpl;
import app.photo.PhotoDataSource;
import logging.LogUtils;
import app.selection2.SelectionCallbacks;
import app.text.DebugLog;

public final class PhotoLoaderThread extends HandlerThread {
    /**
     * Read by index: 0 is the Data row _id, 1 is data15 (Photo.PHOTO, the thumbnail blob) and 2 is
     * data14 (Photo.PHOTO_FILE_ID, the full-size photo file id).
     */
    public static final String[] PROJECTION = {"_id", "data15", "data14"};
    /**
     * Null until onLooperPrepared runs on this thread after start(), so nothing can be queued
     * before that; scheduleLoad checks for it.
     */
    public Handler handler;
    /**
     * Color -1 is opaque white; fetchPhotoBytes fills images that have alpha with it before
     * drawing them.
     */
    public final Paint paint;
    public final PhotoModel source;
    /**
     * Its onStop is called before each non-empty batch in loadPendingPhotos.
     */
    public CacheListener listener;
    public final ContentResolver resolver;
    public final CallbackDispatcher callbackTarget;
    public final SelectionCallbacks cache;
    /**
     * Ids whose full display photo URI must also be built; an id is removed once its URI is made.
     */
    public final HashSet displayPhotoIds;
    public final boolean logEnabled;
    /**
     * Ids still waiting for a load; each id the batch query returns is removed, and any left
     * afterwards go to the profile or null fallback.
     */
    public final HashSet requestedIds;
    /**
     * String forms of the requested ids, bound as selection arguments or written into the IN list;
     * toArray(new String[0]) needs every element to be a String.
     */
    public final HashSet idsForQuery;
    public final HashSet pendingIds;
    public final ArrayList waitingList;

    public PhotoLoaderThread(PhotoModel source, CallbackDispatcher callbackTarget, SelectionCallbacks cache) {
        super("ContactPhotoLoader");
        this.requestedIds = new HashSet();
        this.displayPhotoIds = new HashSet();
        this.idsForQuery = new HashSet();
        this.pendingIds = new HashSet();
        this.waitingList = new ArrayList();
        this.logEnabled = false;
        this.source = source;
        this.callbackTarget = callbackTarget;
        this.paint = new Paint();
        this.paint.setColor(-1);
        this.listener = new MapDelegateAdapter(this);
        this.cache = cache;
        this.resolver = Logger2.getAppContext().getContentResolver();
    }

    /**
     * Copies the whole stream into memory in 16 KiB chunks, or returns null with a warning when
     * the resolver gives no stream; the stream is closed even if a read throws, and IOExceptions
     * reach the caller.
     */
    public final byte[] readUriBytes(Uri uri) throws IOException {
        byte[] buffer = new byte[16384];
        InputStream is = this.resolver.openInputStream(uri);
        byte[] result;
        if (is != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            } finally {
                is.close();
            }

            result = os.toByteArray();
        } else {
            Logger2.warn("LoaderThread", "Cannot load photo " + uri);
            result = null;
        }

        return result;
    }

    /**
     * Loads every requested id in one query and puts each result into CacheHolder.cacheManager
     * tagged with isLocal; an empty requestedIds returns at once without calling the listener or
     * posting a message.
     */
    public final void loadPendingPhotos(boolean isLocal) {
        HashSet displayPhotoIds = this.displayPhotoIds;
        HashSet requestedIds = this.requestedIds;
        Cursor cursor = null;
        if (requestedIds.isEmpty()) {
            return;
        }

        this.listener.onStop();
        StringBuilder selection = new StringBuilder();
        selection.setLength(0);
        selection.append("_id").append(" IN(");
        int count = requestedIds.size();
        HashSet idsForQuery = this.idsForQuery;
        String[] selectionArgs = null;
        // Example: three ids give "_id IN(?,?,?)". Bound arguments stop below 999 because SQLite's
        // default host parameter limit is 999. The placeholder count comes from requestedIds and
        // the values from idsForQuery, so both must hold the same number of ids.
        if (count < 999) {
            for (int i = 0; i < count; ++i) {
                if (i != 0) {
                    selection.append(',');
                }

                selection.append('?');
            }

            selectionArgs = (String[]) idsForQuery.toArray(new String[0]);
        } else {
            // Past 999 ids the values are written into the selection instead of being bound.
            boolean found = false;

            for (Object idObj : idsForQuery) {
                selection.append(idObj);
                selection.append(',');
                found = true;
            }

            if (found) {
                // Drops the trailing comma, so ids 5 and 9 give "_id IN(5,9)".
                selection.deleteCharAt(selection.length() - 1);
            }
        }

        selection.append(')');
        Uri uri = ContactsContract.Data.CONTENT_URI;
        // Only the first client the map's iterator yields is checked, and ConcurrentHashMap has no
        // fixed order; with no clients the plain Data URI is used.
        Iterator clients = ((ConcurrentHashMap) ((ContactListController) this.cache.getTarget()).entries).values().iterator();
        if (clients.hasNext() && ((PhotoClient) clients.next()).inTrash) {
            uri = uri.buildUpon().appendQueryParameter("in_trash", "true").build();
        }

        try {
            if (this.logEnabled) {
                Logger2.verbose("LoaderThread", "Loading " + TextUtils.join(",", idsForQuery));
            }

            cursor = this.resolver.query(uri, PROJECTION, selection.toString(), selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Long contactId = cursor.getLong(0);
                    byte[] data = cursor.getBlob(1);
                    Uri displayPhotoUri = null;
                    if (displayPhotoIds.contains(contactId)) {
                        displayPhotoIds.remove(contactId);
                        long photoFileId = cursor.getLong(2);
                        displayPhotoUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo"), photoFileId);
                    }

                    CacheHolder.cacheManager.putPhoto(contactId, data, displayPhotoUri, isLocal, -1, true);
                    // The id leaves requestedIds only after its photo is cached, so a failure
                    // part-way leaves the rest for the fallback loop below.
                    requestedIds.remove(contactId);
                }
            }
        } catch (IllegalStateException exception) {
            // Only IllegalStateException is swallowed; the cursor is still closed and the
            // remaining ids fall through to the fallback loop.
            Logger2.failure("LoaderThread", exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Ids left over were not in the data table; profile ids get a query of their own.
        for (Long contactId : (HashSet<Long>) requestedIds) {
            // isProfileId tests id >= ContactsContract.Profile.MIN_ID.
            if (ContactsContract.isProfileId(contactId)) {
                Uri profileUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, contactId);
                Cursor profileCursor = this.resolver.query(profileUri, PROJECTION, null, null, null);

                try {
                    if (profileCursor != null && profileCursor.moveToFirst()) {
                        Uri profileDisplayUri = null;
                        if (displayPhotoIds.contains(contactId)) {
                            displayPhotoIds.remove(contactId);
                            long photoFileId = profileCursor.getLong(2);
                            profileDisplayUri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo"), photoFileId);
                        }

                        // Caches under the row's own _id; when the query finds no row, the
                        // requested id is cached with a null photo and no URI.
                        CacheHolder.cacheManager.putPhoto(profileCursor.getLong(0), profileCursor.getBlob(1), profileDisplayUri, isLocal, -1, true);
                    } else {
                        CacheHolder.cacheManager.putPhoto(contactId, (byte[]) null, (Uri) null, isLocal, -1, true);
                    }
                } catch (Throwable error) {
                    if (profileCursor != null) {
                        try {
                            profileCursor.close();
                        } catch (Throwable closeException) {
                            error.addSuppressed(closeException);
                        }
                    }
                    throw error;
                }

                if (profileCursor != null) {
                    profileCursor.close();
                }
            } else {
                // Non-profile ids the batch did not return are cached with null data and no URI.
                CacheHolder.cacheManager.putPhoto(contactId, (byte[]) null, (Uri) null, isLocal, -1, true);
            }
        }

        CallbackDispatcher callbackTarget = this.callbackTarget;
        // Message 2 goes to the controller's mainHandler once the batch is done; with no
        // dispatcher nothing is posted.
        if (callbackTarget != null) {
            ((Handler) ((ContactListController) callbackTarget.controller).mainHandler).sendEmptyMessage(2);
        }
    }

    /**
     * Fetches the image for photoUri and returns it re-encoded as JPEG bytes, or null when no
     * local copy is found; network, decode, size and compress failures throw IOException.
     */
    public final byte[] fetchPhotoBytes(PhotoDisplayer displayer, Uri photoUri) throws IOException {
        String uriString = photoUri.toString();
        // The query string is cut at the last '?', so crop_ratio and max_width are read from
        // photoUri but not sent in the first request.
        int questionMarkIndex = uriString.lastIndexOf("?");
        int crossX = 0;
        String uriCleaned = questionMarkIndex < 0 ? uriString : uriString.substring(0, questionMarkIndex);
        byte[] result = null;
        InputStream stream;
        // PathPoint displayers (plain, rounded and bordered in LoaderSelector) download over HTTP;
        // any other displayer reads a locally cached copy.
        if (displayer instanceof PathPoint) {
            URL url = new URL(uriCleaned);
            Logger2.verbose("LoaderThread", "requestUrl = " + uriCleaned);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A non-200 reply to the stripped URL is retried once with the full URI, query
            // included; a second failure throws with that status.
            if (200 != connection.getResponseCode()) {
                connection.disconnect();
                connection = (HttpURLConnection) new URL(photoUri.toString()).openConnection();
                if (200 != connection.getResponseCode()) {
                    int responseCode = connection.getResponseCode();
                    connection.disconnect();
                    throw new IOException("status code " + responseCode + " != 200");
                }
            }
            stream = new BufferedInputStream(connection.getInputStream());
        } else {
            PhotoModelImpl impl = (PhotoModelImpl) this.source;
            Logger2.debug("PhotoModel", "getRallaTorPhotoFilePath : " + uriCleaned);
            String localPath = null;
            if (!TextUtils.isEmpty(uriCleaned)) {
                PhotoDataSource dataSource = (PhotoDataSource) impl.dataSource;
                String packageName = Logger2.getAppContext().getPackageName();
                String[] selectionArgs;
                if (packageName != null && !packageName.isEmpty()) {
                    selectionArgs = new String[]{uriCleaned, packageName};
                } else {
                    selectionArgs = new String[]{uriCleaned};
                }

                try {
                    Cursor cursor = dataSource.resolver.query(PhotoDataSource.imageCacheUri, null, "srcUrl = ? ", selectionArgs, null);

                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            localPath = cursor.getString(cursor.getColumnIndexOrThrow("localUri"));
                            Logger2.verbose("PhotoDataSource", "getRallaTorPhotoFilePath localPath: " + localPath);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logException(e, new StringBuilder("getRallaTorPhotoFilePath : "), "PhotoDataSource");
                }

                DebugLog.logValue("getRallaTorPhotoFilePath result : ", localPath, "PhotoModel");
            }

            stream = localPath == null ? null : Logger2.getAppContext().getContentResolver().openInputStream(Uri.parse(localPath));
        }

        if (stream != null) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap == null) {
                throw new IOException("Unable to decode image");
            }
            // crop_ratio defaults to 1.0 and max_width to 96; non-numeric values throw
            // NumberFormatException, which is not an IOException.
            float forceCropRatio = 1.0F;
            String forceCropRatioString = photoUri.getQueryParameter("crop_ratio");
            if (!TextUtils.isEmpty(forceCropRatioString)) {
                forceCropRatio = Float.parseFloat(forceCropRatioString);
            }

            int maxWidth = 96;
            String maxWidthString = photoUri.getQueryParameter("max_width");
            if (!TextUtils.isEmpty(maxWidthString)) {
                maxWidth = Integer.valueOf(maxWidthString);
            }

            boolean hasAlpha = bitmap.hasAlpha();
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            int crossY = 0;
            float scaleFactor = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            // Centered crop to the requested aspect ratio.
            if (forceCropRatio > 0.0F && bitmap.getHeight() != 0) {
                // Example: a 400x300 image at ratio 1.0 has aspect 1.33, so width becomes 300 and
                // crossX 50; a 300x400 image keeps width 300, gets height 300 and crossY 50. A
                // ratio of 0 or below skips cropping.
                if (scaleFactor > forceCropRatio) {
                    sourceWidth = (int) ((float) sourceHeight * forceCropRatio);
                    crossX = (bitmap.getWidth() - sourceWidth) / 2;
                } else if (scaleFactor < forceCropRatio) {
                    sourceHeight = (int) ((float) sourceWidth / forceCropRatio);
                    crossY = (bitmap.getHeight() - sourceHeight) / 2;
                }
            }

            // The factor is capped at 1. Example: a 400 wide crop with max_width 96 gives 0.24 and
            // an output 96 wide.
            scaleFactor = Math.min(1.0F, (float) maxWidth / (float) sourceWidth);

            DebugLog.logAppended(new StringBuilder("scaleFactor = ").append(scaleFactor).append(" / forceCropRatio = ").append(forceCropRatio)
                    .append(" / maxWidth = "), maxWidth, "LoaderThread");
            // Redraws only when scaling down, cropping or filling alpha; otherwise the decoded
            // bitmap is compressed as it is. Continuing the 400x300 example, 96/300 = 0.32 gives a
            // 96x96 output.
            if (scaleFactor < 1.0F || crossX != 0 || crossY != 0 || hasAlpha) {
                int scaledWidth = (int) ((float) sourceWidth * scaleFactor);
                int scaledHeight = (int) ((float) sourceHeight * scaleFactor);
                // Truncation can reach 0, e.g. a source 2 pixels high scaled by 0.32 gives 0.
                if (scaledWidth <= 0 || scaledHeight <= 0) {
                    throw new IOException("Invalid bitmap dimensions");
                }

                Bitmap scaled = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaled);
                // White is painted first so transparent areas come out white in the alpha-less
                // JPEG.
                if (hasAlpha) {
                    canvas.drawRect(0.0F, 0.0F, (float) scaled.getWidth(), (float) scaled.getHeight(), this.paint);
                }

                canvas.drawBitmap(bitmap, new Rect(crossX, crossY, crossX + sourceWidth, crossY + sourceHeight),
                        new RectF(0.0F, 0.0F, (float) scaled.getWidth(), (float) scaled.getHeight()), null);
                bitmap = scaled;
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
            output.flush();
            output.close();
            if (!compressed) {
                throw new IOException("Unable to compress image");
            }

            result = output.toByteArray();
        } else {
            Logger2.verbose("LoaderThread", "Cannot load photo " + photoUri);
        }

        return result;
    }

    /**
     * Queues message 0 to run after one second unless message 1 is already queued; before the
     * looper is prepared it only logs an error.
     */
    public final void scheduleLoad() {
        if (this.handler == null) {
            Logger2.error("LoaderThread", "loader is not ready(2)");
        } else if (!this.handler.hasMessages(1)) {
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        // Built here, on this thread, so the handler binds to this thread's looper;
        // PhotoLoaderHandler(1, this) handles its messages, and message 1 is sent at once.
        this.handler = new Handler(this.getLooper(), new PhotoLoaderHandler(1, this));
        Logger2.info("LoaderThread", "loader is ready now");
        this.handler.sendEmptyMessage(1);
    }
}
