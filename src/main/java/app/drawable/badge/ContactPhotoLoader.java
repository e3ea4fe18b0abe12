/*
 * Loads contact photo bytes into the shared BitmapCacheHolder cache on its own HandlerThread, and
 * turns remote or locally cached images into cropped, downscaled JPEG bytes. Once the looper is
 * ready, onLooperPrepared creates loaderHandler around a LoaderMessageHandler and posts message 1,
 * and scheduleLoad later posts message 0 after one second. loadPendingPhotos bulk-queries the
 * Contacts Data table for the pending ids and caches each row. It then fills the leftover ids one
 * by one and sends message 2 to the notifier's handler. fetchPhoto picks an HTTP or local-file
 * source by the display's type, then decodes, crops, scales and re-encodes the image.
 */
package app.drawable.badge;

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

import com.samsung.android.dialer.R;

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

import app.Logger2;
import app.callhistory.CardActionListener;
import app.contact.load.ContactDataSource;
import app.dialer.controller.ForwardingDelegate;
import app.sync.PhotoModel;
import app.sync.SyncSource;
import util.CloseUtils;
import logging.LogUtils;
import dialer.contacts.MultiCallback;
import callerinfo.RallaTorContract;
import photo.PhotoDataSource;
import logging.LogBuilder;
import app.calllog.history2.ViewUtils;

public final class ContactPhotoLoader extends HandlerThread {
    /**
     * Column 0 is read as the Long cache key, column 1 as the photo blob, and column 2 as the id
     * appended to the display_photo URI.
     */
    public static final String[] PROJECTION = {"_id", "data15", "data14"};
    public final CardActionListener cacheHolder;
    public final ContentResolver contentResolver;
    /**
     * Ids whose cache entry also gets a display_photo URI. An id is removed the first time a row
     * for it is cached, so a later row for the same id gets no URI.
     */
    public final HashSet displayPhotoIds = new HashSet();
    /**
     * Strings bound as selection arguments for small batches, or written straight into the IN list
     * for large ones.
     */
    public final HashSet lookupKeys;
    public final HashSet failedIds;
    public final SyncSource photoModel;
    /**
     * Fills the area behind images that have alpha before they are drawn, so transparent pixels
     * come out in the smart call icon background colour in the JPEG.
     */
    public final Paint paint;
    /**
     * Ids still to load. The bulk query removes every id it returns, and the ids left afterwards
     * go through the per-id fallback pass.
     */
    public final HashSet pendingIds = new HashSet();
    /**
     * Null until onLooperPrepared runs on the loader thread; while it is null, scheduleLoad only
     * logs an error.
     */
    public Handler loaderHandler;
    public final ArrayList queue;
    public final MultiCallback resultNotifier;
    /**
     * Receives onLoadStarted at the start of each loadPendingPhotos run that has pending ids.
     */
    public ForwardingDelegate scheduler;

    /**
     * photoModel must be a PhotoModel, because fetchPhoto casts it for the local-file path. The
     * resolver and the paint colour both come from the application context, which must be
     * available at construction.
     */
    public ContactPhotoLoader(SyncSource photoModel, MultiCallback multiCallback, CardActionListener cardActionListener) {
        super("ContactPhotoLoader");
        HashSet hashSet = new HashSet();
        this.lookupKeys = hashSet;
        this.failedIds = new HashSet();
        this.queue = new ArrayList();
        this.scheduler = new ForwardingDelegate(28, this);
        this.contentResolver = Logger2.getAppContext().getContentResolver();
        this.photoModel = photoModel;
        this.resultNotifier = multiCallback;
        this.paint = new Paint();
        this.paint.setColor(Logger2.getAppContext().getColor(R.color.smart_call_icon_bg_color));
        this.cacheHolder = cardActionListener;
    }

    /**
     * Reads the whole stream into memory in 16 KiB chunks and returns it. The stream is closed in
     * finally even when a read throws, and a null stream from the resolver is logged and gives
     * null instead of an exception.
     */
    public final byte[] readPhoto(Uri uri) throws IOException {
        byte[] bArr = new byte[16384];
        InputStream openInputStream = this.contentResolver.openInputStream(uri);
        if (openInputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                while (true) {
                    int read = openInputStream.read(bArr);
                    if (read != -1) {
                        byteArrayOutputStream.write(bArr, 0, read);
                    } else {
                        return byteArrayOutputStream.toByteArray();
                    }
                }
            } finally {
                openInputStream.close();
            }
        } else {
            Logger2.secureWarn("LoaderThread", "Cannot load photo " + uri);
            return null;
        }
    }

    /**
     * Does nothing when pendingIds is empty; isSmall is passed unchanged to every cache put,
     * including the null entries.
     */
    public final void loadPendingPhotos(boolean isSmall) {
        String[] strArr = PROJECTION;
        if (!this.pendingIds.isEmpty()) {
            this.scheduler.onLoadStarted();
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            sb.append("_id");
            sb.append(" IN(");
            int size = this.pendingIds.size();
            String[] strArr2 = null;
            // Below 999 ids the selection uses placeholders, keeping the placeholder count under
            // 999. For example, three pending ids give "_id IN(?,?,?)" with lookupKeys as the
            // arguments.
            if (size < 999) {
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        sb.append(',');
                    }
                    sb.append('?');
                }
                strArr2 = (String[]) this.lookupKeys.toArray(new String[0]);
            } else {
                // Large id sets are written into the selection instead of being bound as arguments
                boolean z = false;
                for (String str : (HashSet<String>) this.lookupKeys) {
                    sb.append(str);
                    sb.append(',');
                    z = true;
                }
                // Drops the trailing comma; with no lookup keys the clause stays "_id IN()".
                if (z) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            sb.append(')');
            Uri uri = ContactsContract.Data.CONTENT_URI;
            Iterator iterator = ((ConcurrentHashMap) ((ContactDataSource) this.cacheHolder.dataSource).viewRequests).values().iterator();
            if (iterator.hasNext()) {
                ((CacheKey) iterator.next()).getClass();
            }
            Cursor cursor = null;
            try {
                cursor = this.contentResolver.query(uri, strArr, sb.toString(), strArr2, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Long valueOf = Long.valueOf(cursor.getLong(0));
                        byte[] blob = cursor.getBlob(1);
                        Uri uri2 = null;
                        // Only the first row for an id in displayPhotoIds gets a URI, built from
                        // column 2 under the display_photo path of the contacts authority.
                        if (this.displayPhotoIds.contains(valueOf)) {
                            this.displayPhotoIds.remove(valueOf);
                            uri2 = ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo"), cursor.getLong(2));
                        }
                        BitmapCacheHolder.cache.put(valueOf, blob, uri2, isSmall);
                        // Removing the id after caching keeps it out of the fallback pass below,
                        // which sees only ids the bulk query did not return.
                        this.pendingIds.remove(valueOf);
                    }
                }
            } catch (IllegalStateException e) {
                Logger2.secureError("LoaderThread", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Profile ids are looked up one at a time by Data URI, and any other leftover id gets
            // a null cache entry. This loop removes none of them from pendingIds.
            for (Long l : (HashSet<Long>) this.pendingIds) {
                if (ContactsContract.isProfileId(l.longValue())) {
                    Uri uri2 = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, l.longValue());
                    Cursor query2 = this.contentResolver.query(uri2, strArr, null, null, null);
                    try {
                        // A missing cursor or an empty result also caches null for the id.
                        if (query2 == null || !query2.moveToFirst()) {
                            BitmapCacheHolder.cache.put(l, null, null, isSmall);
                        } else {
                            Uri uri3 = null;
                            if (this.displayPhotoIds.contains(l)) {
                                this.displayPhotoIds.remove(l);
                                uri3 = ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo"), query2.getLong(2));
                            }
                            // Here the key is the row's own _id from column 0, not the loop id l.
                            BitmapCacheHolder.cache.put(query2.getLong(0), query2.getBlob(1), uri3, isSmall);
                        }
                    } catch (Throwable th2) {
                        if (query2 != null) {
                            try {
                                query2.close();
                            } catch (Throwable th3) {
                                th2.addSuppressed(th3);
                            }
                        }
                        throw th2;
                    }
                    if (query2 != null) {
                        query2.close();
                    }
                } else {
                    BitmapCacheHolder.cache.put(l, null, null, isSmall);
                }
            }
            MultiCallback multiCallback = this.resultNotifier;
            // Message 2 goes to the Handler held in the notifier target's vibrationUri field; with
            // no notifier, nothing is signalled.
            if (multiCallback != null) {
                ((Handler) ((ContactDataSource) multiCallback.target).vibrationUri).sendEmptyMessage(2);
            }
        }
    }

    /**
     * Returns JPEG bytes, or null when no input stream could be opened. It throws IOException on a
     * non-200 response, an undecodable image, zero scaled dimensions or a failed compress.
     */
    public final byte[] fetchPhoto(PhotoDisplay photoDisplay, Uri uri) throws IOException {
        byte[] toByteArray = null;
        int left = 0;
        // The query, if any, is cut off.
        String replace = uri.toString().lastIndexOf("?") < 0 ? uri.toString() : uri.toString().substring(0, uri.toString().lastIndexOf("?"));
        InputStream bufferedInputStream;
        // Remote displays try the stripped URL first. On any status other than 200 they retry once
        // with the full URI, then throw with the second status code.
        if (photoDisplay instanceof PlaceholderLoader) {
            URL url = new URL(replace);
            Logger2.secureDebug("LoaderThread", "requestUrl = " + replace);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            if (200 == httpURLConnection.getResponseCode()) {
                bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            } else {
                httpURLConnection.disconnect();
                httpURLConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                if (200 == httpURLConnection.getResponseCode()) {
                    bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                } else {
                    int responseCode = httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                    throw new IOException("status code " + responseCode + " != 200");
                }
            }
        } else {
            // Every other display looks for a locally cached file: the image cache provider is
            // queried for a row whose srcUrl matches, and its localUri column gives the path.
            PhotoModel photoDataSource = (PhotoModel) this.photoModel;
            Logger2.debug("PhotoModel", "getRallaTorPhotoFilePath : " + replace);
            String photoFilePath;
            if (replace != null && replace.length() != 0) {
                PhotoDataSource photoStore = photoDataSource.getSource();
                String packageName = Logger2.getAppContext().getPackageName();
                String[] urlArgs = {replace};
                String[] selectionArgs = packageName != null && packageName.length() != 0 ? new String[]{replace, packageName} : urlArgs;
                photoFilePath = null;
                try {
                    Cursor cursor = photoStore.contentResolver.query(RallaTorContract.IMAGE_CACHE_URI, null, "srcUrl = ? ", selectionArgs, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                photoFilePath = cursor.getString(cursor.getColumnIndexOrThrow("localUri"));
                                Logger2.secureDebug("PhotoDataSource", "getRallaTorPhotoFilePath localPath: " + photoFilePath);
                            }
                        } catch (Throwable th) {
                            CloseUtils.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    // Any failure in the lookup is logged and leaves photoFilePath null, which
                    // later yields a null result rather than an exception.
                    LogUtils.logException(e, "getRallaTorPhotoFilePath : ", "PhotoDataSource");
                }
                LogUtils.logValue("getRallaTorPhotoFilePath result : ", photoFilePath, "PhotoModel");
            } else {
                photoFilePath = null;
            }
            bufferedInputStream = photoFilePath != null
                    ? Logger2.getAppContext().getContentResolver().openInputStream(Uri.parse(photoFilePath))
                    : null;
        }
        if (bufferedInputStream != null) {
            Bitmap decodeStream;
            try {
                // The stream is closed whether or not decoding throws.
                decodeStream = BitmapFactory.decodeStream(bufferedInputStream);
            } finally {
                bufferedInputStream.close();
            }
            if (decodeStream == null) {
                throw new IOException("Unable to decode image");
            }
            // crop_ratio defaults to 1.0 (square) and max_width to 96. A non-numeric value makes
            // Float.valueOf or Integer.valueOf throw NumberFormatException.
            float valueOf = TextUtils.isEmpty(uri.getQueryParameter("crop_ratio")) ? 1.0f : Float.valueOf(uri.getQueryParameter("crop_ratio")).floatValue();
            int intValue = TextUtils.isEmpty(uri.getQueryParameter("max_width")) ? 96 : Integer.valueOf(uri.getQueryParameter("max_width")).intValue();
            boolean hasAlpha = decodeStream.hasAlpha();
            int width = decodeStream.getWidth();
            int height = decodeStream.getHeight();
            float f = (float) decodeStream.getWidth() / decodeStream.getHeight();
            int top = 0;
            // Example: a 300x200 image with ratio 1.0 has f 1.5, so width becomes 200 and left 50,
            // keeping the centre 200x200. A 200x300 image has f about 0.67, so height becomes 200
            // and top 50. A ratio of zero or below skips cropping.
            if (valueOf > 0.0f && decodeStream.getHeight() != 0) {
                // Crop the centre of the bitmap to the requested aspect ratio
                if (f > valueOf) {
                    width = (int) (height * valueOf);
                    left = (decodeStream.getWidth() - width) / 2;
                } else if (f < valueOf) {
                    height = (int) (width / valueOf);
                    top = (decodeStream.getHeight() - height) / 2;
                }
            }
            // Caps the width at max_width and never scales up. Width 200 with max_width 96 gives f
            // = 0.48.
            f = Math.min(1.0f, (float) intValue / width);
            LogBuilder.logAppended(new StringBuilder("scaleFactor = ").append(f).append(" / forceCropRatio = ").append(valueOf)
                    .append(" / maxWidth = "), intValue, "LoaderThread");
            // A new bitmap is drawn only when scaling, cropping or alpha needs it; otherwise the
            // decoded bitmap is compressed as is. Continuing the example, a 200x200 crop with f
            // 0.48 becomes 96x96.
            if (f < 1.0f || left != 0 || top != 0 || hasAlpha) {
                int scaledWidth = (int) (width * f);
                int scaledHeight = (int) (height * f);
                if (scaledWidth <= 0 || scaledHeight <= 0) {
                    throw new IOException("Invalid bitmap dimensions");
                }
                Bitmap createBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                if (hasAlpha) {
                    // Paints the background under the image so its transparent pixels get a fixed
                    // colour once re-encoded as JPEG, which stores no alpha.
                    canvas.drawRect(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight(), this.paint);
                }
                // The source rectangle is the crop region and the destination is the whole new
                // bitmap, so this one draw both crops and scales.
                canvas.drawBitmap(decodeStream, new Rect(left, top, width + left, height + top),
                        new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight()), null);
                decodeStream = createBitmap;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is 95. The stream is flushed and closed before the result is checked, and a
            // false result throws.
            boolean compress = decodeStream.compress(Bitmap.CompressFormat.JPEG, 95, byteArrayOutputStream);
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            if (!compress) {
                throw new IOException("Unable to compress image");
            }
            toByteArray = byteArrayOutputStream.toByteArray();
        } else {
            // Reached only on the local-file path, when no path was found or the resolver opened
            // no stream; the uri is logged and null is returned.
            ViewUtils.logUri(uri, "Cannot load photo ", "LoaderThread");
        }
        return toByteArray;
    }

    /**
     * Posts message 0 one second later unless message 1 is already queued.
     */
    public final void scheduleLoad() {
        if (this.loaderHandler == null) {
            Logger2.error("LoaderThread", "loader is not ready(2)");
        } else if (!this.loaderHandler.hasMessages(1)) {
            this.loaderHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Runs on the loader thread once its looper exists, so loaderHandler is created there and
     * message 1 is queued at once, with no delay.
     */
    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        this.loaderHandler = new Handler(getLooper(), new LoaderMessageHandler(0, this));
        Logger2.info("LoaderThread", "loader is ready now");
        this.loaderHandler.sendEmptyMessage(1);
    }
}
