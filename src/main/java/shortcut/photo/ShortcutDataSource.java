/*
 * Reads contact data for shortcuts through a ContentResolver, which must be assigned before either
 * method is used. getNameInitial fetches one contact's sec_primary_name_initial. loadPhoto returns
 * image bytes for a shortcut's photo data row. It first tries the full-size display photo
 * referenced from the row's data14, downscaling it to at most 450 pixels on the longer side and
 * re-encoding it as PNG. If that photo is absent, unreadable or fails to decode, it falls back to
 * the row's data15 thumbnail blob.
 */
package shortcut.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.data.ShortcutData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.Logger2;

public final class ShortcutDataSource {
    public ContentResolver contentResolver;

    public static final String[] detailProjection = {"display_name", "display_name_alt", "photo_id", "data1", "data2", "data3", "contact_id", "_id", "lookup", "mimetype"};
    public static final String[] photoProjection = {"display_name", "display_name_alt", "photo_id", "data1", "data2", "data3", "contact_id", "_id", "lookup"};
    /**
     * Single-column projection that reads the data15 thumbnail blob in loadPhoto's fallback query.
     */
    public static final String[] photoIdProjection = {"data15"};
    public static final String[] nameProjection = {"display_name", "display_name_alt", "photo_id", "_id", "lookup", "sec_primary_name_initial"};
    /**
     * A contact shortcut's row: read by index for the name, lookup key, contact id, photo id and
     * photo URI, and by name for sec_primary_name_initial.
     */
    public static final String[] PROJECTION = {"display_name", "lookup", "_id", "photo_id", "photo_uri", "sec_primary_name_initial"};

    /**
     * Returns an empty string for a non-positive id, a null cursor, a missing row, a null column
     * value or a query that throws; otherwise it returns the stored initial.
     */
    public final String getNameInitial(long contactId) {
        if (contactId <= 0) {
            return "";
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        String name = "";
        try {
            Cursor cursor = contentResolver.query(uri, new String[]{"sec_primary_name_initial"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    } else {
                        name = "";
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.info("ShortcutDataSource", "getNameInitial error : " + e.getMessage());
        }
        return name != null ? name : "";
    }

    /**
     * shortcutData.photoId is used as the _id of a Data row; 0 means no photo and returns null
     * without running any query.
     */
    public final byte[] loadPhoto(ShortcutData shortcutData) {
        long photoContactId = shortcutData.photoId;
        if (photoContactId == 0) {
            return null;
        }
        byte[] imageData = null;
        // Read the full-size display photo referenced by data14.
        Cursor photoCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data14"}, "_id=?", new String[]{String.valueOf(photoContactId)}, null);
        if (photoCursor != null) {
            try {
                if (photoCursor.moveToFirst()) {
                    long photoId = photoCursor.getLong(0);
                    // A zero data14 value skips the display photo and goes straight to the
                    // thumbnail fallback.
                    if (photoId != 0) {
                        Uri photoUri = ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, photoId);
                        try {
                            AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(photoUri, "r");
                            if (afd != null) {
                                byte[] byteArray;
                                try {
                                    InputStream inputStream = afd.createInputStream();
                                    byteArray = new byte[inputStream.available()];
                                    inputStream.read(byteArray);
                                    inputStream.close();
                                    afd.close();
                                } catch (Throwable th) {
                                    try {
                                        afd.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                                afd.close();
                                imageData = byteArray;
                            }
                        } catch (IOException e) {
                            Logger2.error("ShortcutDataSource", e.getMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                try {
                    photoCursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            photoCursor.close();
        }
        if (imageData != null) {
            // Downscale large photos so that the longer side is at most maxSize.
            int maxSize = 450;
            Bitmap loadedBitmap = null;
            byte[] compressedData;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // The bounds-only decode reads the width and height without allocating pixel
                // memory.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bounds);
                int originalWidth = bounds.outWidth;
                int originalHeight = bounds.outHeight;
                // Non-positive bounds mean the bytes did not decode as an image, so the result is
                // null and the thumbnail is used instead.
                if (originalWidth > 0 && originalHeight > 0) {
                    int maxDimension = Math.max(originalWidth, originalHeight);
                    // A photo whose longer side is already 450 or less is returned as its original
                    // bytes, without being re-encoded.
                    if (maxDimension <= maxSize) {
                        Logger2.debug("ShortcutDataSource", "Skip! origianlWidth : " + originalWidth + " originalHeight : " + originalHeight);
                        compressedData = imageData;
                    } else {
                        int sampleSize = 1;
                        // The sample size doubles while maxDimension divided by the doubled size,
                        // in integer division, stays at least 450. For 2000: 2000/2=1000 and
                        // 2000/4=500 both pass, and 2000/8=250 stops the loop, so sampleSize is 4.
                        while (true) {
                            int nextSampleSize = sampleSize * 2;
                            if ((maxDimension / nextSampleSize) < maxSize) {
                                break;
                            }
                            sampleSize = nextSampleSize;
                        }
                        BitmapFactory.Options hint = new BitmapFactory.Options();
                        hint.inSampleSize = sampleSize;
                        loadedBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, hint);
                        // A failed sampled decode yields null, which leads to the thumbnail
                        // fallback.
                        if (loadedBitmap == null) {
                            compressedData = null;
                        } else {
                            // Continuing the example, a 2000x1500 photo sampled by 4 decodes to
                            // about 500x375. Then scaleFactor = 450/500 = 0.9, and the scaled
                            // bitmap becomes 450x338 after rounding.
                            float scaleFactor = ((float) maxSize) / Math.max(loadedBitmap.getWidth(), loadedBitmap.getHeight());
                            // When sampling already brought the longer side to 450 or below, the
                            // factor is at least 1 and the sampled bitmap is kept unscaled.
                            if (scaleFactor < 1.0f) {
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, Math.round(loadedBitmap.getWidth() * scaleFactor), Math.round(loadedBitmap.getHeight() * scaleFactor), true);
                                // The pre-scale bitmap is recycled at once; the finally block
                                // later recycles whichever bitmap loadedBitmap holds by then.
                                loadedBitmap.recycle();
                                loadedBitmap = scaledBitmap;
                            }
                            int newWidth = loadedBitmap.getWidth();
                            int newHeight = loadedBitmap.getHeight();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 does not change the
                            // output.
                            loadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            // The logged KB figures assume 4 bytes per pixel; for example,
                            // 2000x1500 logs 11718 KB.
                            Logger2.debug("ShortcutDataSource", "originalWidth : " + originalWidth + " originalHeight : " + originalHeight + " newWidth : " + newWidth + " newHeight : " + newHeight + " beforeKB(raw) : " + ((originalWidth * originalHeight) * 4) / 1024 + " KB afterKB(raw) : " + ((newWidth * newHeight) * 4) / 1024 + " KB");
                            compressedData = stream.toByteArray();
                        }
                    }
                } else {
                    compressedData = null;
                }
            } catch (OutOfMemoryError e) {
                Logger2.error("ShortcutDataSource", "tryCompressPhotoImage OOM, fallback to thumbnail : " + e.getMessage());
                compressedData = null;
            } catch (Exception e) {
                Logger2.error("ShortcutDataSource", e.getMessage());
                compressedData = null;
            } finally {
                if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                    loadedBitmap.recycle();
                }
            }
            if (compressedData != null) {
                return compressedData;
            }
        }
        // Fall back to the thumbnail blob stored in data15.
        String[] selectionArgs = {String.valueOf(shortcutData.photoId)};
        // Queries the same Data row again, this time for data15; a null cursor or a missing row
        // makes the method return null.
        Cursor thumbnailCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, photoIdProjection, "_id=?", selectionArgs, null);
        byte[] blob = null;
        if (thumbnailCursor != null) {
            try {
                if (thumbnailCursor.moveToFirst()) {
                    blob = thumbnailCursor.getBlob(0);
                }
            } catch (Throwable th) {
                try {
                    thumbnailCursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            thumbnailCursor.close();
        }
        return blob;
    }
}
