/*
 * Reads and writes a single cached profile through a ContentResolver, under a fixed content URI to
 * which each operation appends its own path: data/emails, data/phones, photo_id or photo. The two
 * query methods and queryPhotoId read one row and fall back to empty defaults when the query
 * returns no cursor or not enough rows. The two setDefault methods replace the stored row by
 * deleting everything under their path and then inserting one new row, and they return false on
 * any failure. loadPhotoBinaryData calls queryPhotoId first and streams the photo only when that
 * id is positive.
 */
package profile.cache;

import app.Logger2;

import app.profile4.DefaultEmail;
import app.profile4.DefaultPhoneNumber;

import app.text.DebugLog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ProfileCacheDataSource {
    /**
     * Base URI set in the constructor; every read and write derives its URI from it.
     */
    public final Uri profileUri;
    public final ContentResolver resolver;

    /**
     * Returns a DefaultEmail in every case that does not throw: with a null cursor or zero rows,
     * the fields keep null, 0, null and 0.
     */
    public final DefaultEmail queryDefaultEmail() {
        String[] projection = {"data1", "data2", "data3", "is_super_primary"};
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("data/emails").build();
        DefaultEmail defaultEmail = new DefaultEmail();
        defaultEmail.emailAddress = null;
        defaultEmail.type = 0;
        defaultEmail.label = null;
        defaultEmail.isSuperPrimary = 0;
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read when there are several; later rows are ignored.
                if (cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    defaultEmail.emailAddress = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                    defaultEmail.type = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                    defaultEmail.label = cursor.getString(cursor.getColumnIndexOrThrow("data3"));
                    defaultEmail.isSuperPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary"));
                }
            } catch (Throwable error) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return defaultEmail;
    }

    /**
     * Same flow as queryDefaultEmail but on data/phones, except that isSuperPrimary becomes a
     * boolean.
     */
    public final DefaultPhoneNumber queryDefaultPhone() {
        String[] projection = {"data1", "data2", "data3", "is_super_primary"};
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("data/phones").build();
        DefaultPhoneNumber defaultPhoneNumber = new DefaultPhoneNumber();
        defaultPhoneNumber.phoneNumber = null;
        defaultPhoneNumber.type = 0;
        defaultPhoneNumber.label = null;
        defaultPhoneNumber.isSuperPrimary = false;
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    defaultPhoneNumber.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                    defaultPhoneNumber.type = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                    defaultPhoneNumber.label = cursor.getString(cursor.getColumnIndexOrThrow("data3"));
                    // True only when the stored value is exactly 1; 0 and 2 both give false,
                    // whereas the email variant keeps the raw int.
                    defaultPhoneNumber.isSuperPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) == 1;
                }
            } catch (Throwable error) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return defaultPhoneNumber;
    }

    /**
     * Returns null when the photo id is 0 or less or when an IOException occurs, and returns an
     * empty array when no stream could be opened.
     */
    public final byte[] loadPhotoBinaryData() {
        // Built by string concatenation rather than appendEncodedPath, giving the base URI
        // followed by /photo.
        String photoUri = this.profileUri.toString() + "/photo";
        long queryPhotoId = queryPhotoId();
        Logger2.debug("ProfileModel-CacheDataSource", "loadPhotoBinaryData id : " + queryPhotoId);
        // queryPhotoId returns 0 for no cursor or for anything other than exactly one row, so
        // those cases also end here.
        if (queryPhotoId <= 0) {
            return null;
        }
        try {
            Uri uri = Uri.parse(photoUri);
            String scheme = uri.getScheme();
            InputStream inputStream = null;
            AssetFileDescriptor assetFileDescriptor = null;
            // With the content URI set in the constructor the scheme is content, so the resolver
            // branch runs; the URL branch applies only to an http or https scheme.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                inputStream = new URL(photoUri).openStream();
            } else {
                // A null descriptor leaves inputStream null, so the loop below never runs and an
                // empty byte array is returned rather than null.
                assetFileDescriptor = this.resolver.openAssetFileDescriptor(uri, "r");
                if (assetFileDescriptor != null) {
                    inputStream = assetFileDescriptor.createInputStream();
                }
            }
            // Each read returns at most 16384 bytes. A 40000-byte photo needs at least three
            // reads, for example 16384, 16384 and 7232, before read returns -1.
            byte[] buffer = new byte[16384];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (inputStream != null) {
                try {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                } catch (Throwable error) {
                    inputStream.close();
                    if (assetFileDescriptor != null) {
                        assetFileDescriptor.close();
                    }
                    throw error;
                }
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (assetFileDescriptor != null) {
                assetFileDescriptor.close();
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 unless the query yields exactly one row; zero rows and two or more rows both give
     * 0.
     */
    public final long queryPhotoId() {
        String[] projection = {"photo_id"};
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("photo_id").build();
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);
        long photoId = 0L;
        if (cursor != null) {
            try {
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    // Column 0 is photo_id, the only column in the projection.
                    photoId = cursor.getLong(0);
                }
            } catch (Throwable error) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return photoId;
    }

    /**
     * Replaces every row under data/emails with a single row built from the arguments. False means
     * the delete threw, the insert threw, or the insert returned a null URI.
     */
    public final boolean setDefaultEmailAddress(int type, int isSuperPrimary, String address, String label) {
        ContentResolver contentResolver = this.resolver;
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("data/emails").build();
        try {
            // A null selection deletes all rows at this URI, and if this throws, the insert is
            // never attempted. If the delete succeeds and the insert then fails, the earlier rows
            // stay deleted.
            contentResolver.delete(uri, null, null);
        } catch (Exception e) {
            DebugLog.logException(e, new StringBuilder("setDefaultEmailAddress delete error : "), "ProfileModel-CacheDataSource");
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("data1", address);
        contentValues.put("data2", Integer.valueOf(type)); contentValues.put("data3", label);
        contentValues.put("is_super_primary", Integer.valueOf(isSuperPrimary));
        Uri inserted;
        try {
            inserted = contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
            DebugLog.logException(e, new StringBuilder("setDefaultEmailAddress insert error : "), "ProfileModel-CacheDataSource");
            return false;
        }
        // A null result from insert is treated as a failure, the same as an exception.
        if (inserted == null) {
            Logger2.error("ProfileModel-CacheDataSource", "No raw contact of email. Insert new one");
            return false;
        }
        return true;
    }

    /**
     * Mirror of setDefaultEmailAddress on data/phones. isSuperPrimary is stored as given, and
     * queryDefaultPhone reads it back as true only when it is 1.
     */
    public final boolean setDefaultPhoneNumber(int type, int isSuperPrimary, String number, String label) {
        ContentResolver contentResolver = this.resolver;
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("data/phones").build();
        try {
            contentResolver.delete(uri, null, null);
        } catch (Exception e) {
            DebugLog.logException(e, new StringBuilder("setDefaultPhoneNumber delete error : "), "ProfileModel-CacheDataSource");
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("data1", number);
        contentValues.put("data2", Integer.valueOf(type)); contentValues.put("data3", label);
        contentValues.put("is_super_primary", Integer.valueOf(isSuperPrimary));
        Uri inserted;
        try {
            inserted = contentResolver.insert(uri, contentValues);
        } catch (Exception e) {
            DebugLog.logException(e, new StringBuilder("setDefaultPhoneNumber insert error : "), "ProfileModel-CacheDataSource");
            return false;
        }
        if (inserted == null) {
            Logger2.error("ProfileModel-CacheDataSource", "No raw contact of phone number. Insert new one");
            return false;
        }
        return true;
    }

    /**
     * Inserts without deleting first and does not catch exceptions from insert, so a provider
     * error propagates to the caller; a null insert result is only logged.
     */
    public final void setPhotoId(long photoId) {
        Logger2.debug("ProfileModel-CacheDataSource", "setPhotoId : " + photoId);
        Uri uri = this.profileUri.buildUpon().appendEncodedPath("photo_id").build();
        ContentValues contentValues = new ContentValues();
        contentValues.put("photo_id", Long.valueOf(photoId));
        if (this.resolver.insert(uri, contentValues) == null) {
            Logger2.error("ProfileModel-CacheDataSource", "No raw contact of phone account. Insert new one");
        }
    }

    /**
     * The base URI is fixed here, so every instance addresses the same profile cache authority and
     * only the resolver varies.
     */
    public ProfileCacheDataSource(ContentResolver contentResolver) {
        this.profileUri = Uri.parse("content://com.samsung.contacts.profilecache");
        this.resolver = contentResolver;
    }
}
