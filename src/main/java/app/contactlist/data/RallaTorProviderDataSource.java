/*
 * Loads a contact photo from an external image cache provider and, when none can be produced,
 * hands the request to fallbackDataSource. loadPhoto looks up the cached file path for the
 * request's URI and decodes that file into a bitmap. It then flattens the bitmap onto a solid
 * background, resizes it to the requested size and compresses it into a RawPhoto. Any failure
 * along the way collapses to RawPhoto.EMPTY, which is what triggers the fallback. loadPhotos calls
 * loadPhoto once per request.
 */
package app.contactlist.data;

import app.Logger2;

import photorequest.PhotoRequest;

import app.contacts.source.CallbackDispatcher;

import app.photo3.RawPhoto;

import photobitmap.BitmapUtils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;

public final class RallaTorProviderDataSource implements PhotoDataSource {
    public static final Uri IMAGE_CACHE_URI = Uri.parse("content://com.samsung.android.smartcallprovider.directory.provider/imageCache");
    public ContentResolver contentResolver;
    /**
     * Optional; when null, an empty result is delivered to the dispatcher instead of being
     * delegated.
     */
    public PhotoDataSource fallbackDataSource;

    @Override // app.contactlist.data.PhotoDataSource
    public final void loadPhoto(PhotoRequest photoRequest, CallbackDispatcher callbackDispatcher) {
        Logger2.info("RallaTorProviderDataSource", "load - photoRequest : " + photoRequest);
        if (callbackDispatcher == null) {
            throw new IllegalArgumentException("load complete listener is null");
        }
        String srcUrl = photoRequest.uri.toString();
        String packageName = Logger2.getContext().getPackageName();
        String[] selectionArgs = !TextUtils.isEmpty(packageName) ? new String[]{srcUrl, packageName} : new String[]{srcUrl};
        String localPath;
        try {
            // If the cursor has no rows, moveToFirst leaves it before the first row and getString
            // throws. The outer catch turns that, like any other lookup exception, into a null
            // localPath.
            Cursor cursor = this.contentResolver.query(IMAGE_CACHE_URI, null, "srcUrl = ? ", selectionArgs, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    localPath = cursor.getString(cursor.getColumnIndexOrThrow("localUri"));
                    Logger2.info("RallaTorProviderDataSource", "getLocalFileUri localPath : " + localPath);
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                cursor.close();
            } else {
                Logger2.info("RallaTorProviderDataSource", "getLocalFileUri localPath is null");
                localPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("RallaTorProviderDataSource", "getLocalFileUri localPath is null");
            localPath = null;
        }
        RawPhoto emptyResult = RawPhoto.EMPTY;
        RawPhoto photoResult;
        if (!TextUtils.isEmpty(localPath)) {
            Bitmap bitmap;
            try {
                // The cache query went through the contentResolver field, but the file is opened
                // through the context's own resolver.
                InputStream stream = Logger2.getContext().getContentResolver().openInputStream(Uri.parse(localPath));
                if (stream != null) {
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } else {
                    Logger2.error("RallaTorProviderDataSource", "getPhotoBitmap - can not open input stream");
                    bitmap = null;
                }
            } catch (FileNotFoundException e) {
                Logger2.error("RallaTorProviderDataSource", "getPhotoBitmap - error : " + e.getMessage());
                bitmap = null;
            } catch (IOException e) {
                Logger2.error("RallaTorProviderDataSource", "getPhotoBitmap - error : " + e.getMessage());
                bitmap = null;
            }
            // A null bitmap, from a stream that could not be opened or a file that could not be
            // decoded, yields the empty result.
            if (bitmap != null) {
                int size = photoRequest.size;
                byte[] photoBytes;
                try {
                    // Draws the photo over an opaque background before scaling and compressing it.
                    Bitmap background = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    background.eraseColor(-1710619);
                    new Canvas(background).drawBitmap(bitmap, 0.0f, 0.0f, null);
                    bitmap.recycle();
                    // Resizing comes after flattening, so the background shows through any
                    // transparent pixels before scaling; size comes straight from the request.
                    Bitmap scaled = BitmapUtils.resizeBitmap(background, size);
                    photoBytes = BitmapUtils.compressBitmap(scaled);
                    scaled.recycle();
                } catch (IOException e) {
                    Logger2.error("RallaTorProviderDataSource", "getCompressedPhoto - error : " + e.getMessage());
                    photoBytes = null;
                }
                bitmap.recycle();
                if (photoBytes != null) {
                    // A cached photo carries no URI and uses type code 1, the same code
                    // ContactDatabaseDataSource gives a request without animation.
                    photoResult = new RawPhoto(photoBytes, null, 1);
                } else {
                    photoResult = emptyResult;
                }
            } else {
                photoResult = emptyResult;
            }
        } else {
            photoResult = emptyResult;
        }
        // The identity check works because every failure path assigns the shared emptyResult. With
        // a fallback set, the fallback alone answers and this method returns without calling the
        // dispatcher itself.
        if (photoResult == emptyResult) {
            PhotoDataSource photoDataSource = this.fallbackDataSource;
            if (photoDataSource != null) {
                Logger2.info("RallaTorProviderDataSource", "smart call provider doesn't have cached photo - " + photoRequest.uri);
                photoDataSource.loadPhoto(photoRequest, callbackDispatcher);
                return;
            }
        }
        callbackDispatcher.applyPhotoResult(photoRequest, photoResult);
    }

    @Override // app.contactlist.data.PhotoDataSource
    public final void loadPhotos(HashSet hashSet, CallbackDispatcher callbackDispatcher) {
        Logger2.info("RallaTorProviderDataSource", "load - " + hashSet);
        // Requests are handled one after another, each with its own provider query. An empty set
        // produces no callback, and the null-dispatcher check happens inside loadPhoto.
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            loadPhoto((PhotoRequest) it.next(), callbackDispatcher);
        }
    }
}
