/*
 * Reads and writes a cached copy of the user's own profile through a content provider at a fixed
 * base URI. The cache holds a photo id, the photo bytes, and one default email entry and one
 * default phone entry. Each accessor builds a sub-path under profileCacheUri (photo_id, photo,
 * data/emails, data/phones) and queries through the shared ContentResolver. Read paths close their
 * cursor before returning or rethrowing. getPhotoBytes depends on getPhotoId: a stored id of zero
 * or less means no photo. The setDefault methods replace their whole table by deleting before
 * inserting, and they report failure by returning false instead of throwing.
 */
package profilecache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import logging.LogFormatter;

import app.model3.EmailCacheRow;
import app.model3.PhoneCacheRow;

import app.Logger2;

import logging.LogUtils;

public final class ProfileCacheDataSource {
    private static final String TAG = "ProfileModel-CacheDataSource";
    public final ContentResolver contentResolver;
    /**
     * Every query and write appends a path segment such as photo_id or data/emails to this base.
     */
    public final Uri profileCacheUri = Uri.parse("content://com.samsung.contacts.profilecache");

    public ProfileCacheDataSource(ContentResolver cr) {
        this.contentResolver = cr;
    }

    /**
     * Gives 0 whenever no id can be read: a null cursor, or a row count other than one, leaves the
     * result at its starting value of 0.
     */
    public final long getPhotoId(){

        Uri uri2;
        Cursor cursor;

        String[] arr = new String[1];
        arr[0] = "photo_id";

        Uri uri1 = this.profileCacheUri;
        Uri.Builder uriBuilder = uri1.buildUpon();
        String encodedPath = "photo_id";

        uri2 = uriBuilder.appendEncodedPath(encodedPath).build();
        ContentResolver cr = this.contentResolver;
        cursor = cr.query(uri2, arr, null, null, null);
        if(cursor != null){
            long l = 0L;
            try {
                // only a single cached row is a valid photo id
                if (cursorCountIsOne(cursor)) {
                    cursor.moveToFirst();
                    l = cursor.getLong(0);
                }
            } catch (Throwable t2) {
                // On any failure the cursor is closed first, and a close error is attached as
                // suppressed, so the original exception is the one that propagates.
                try {
                    cursor.close();
                } catch (Throwable t1) {
                    t2.addSuppressed(t1);
                }
                throw t2;
            }
            // On the normal path the cursor is closed only after the value has been copied out.
            cursor.close();
            return l;
        }

        return (long) 0;
    }

    private static boolean cursorCountIsOne(Cursor cursor) {
        return cursor.getCount() == 1;
    }

    /**
     * Writes the id through an insert on the photo_id path. A null insert result is only logged,
     * and the method returns normally.
     */
    public final void setPhotoId(long id) {
        LogFormatter.logWithValue("setPhotoId : ", TAG, id);

        Uri uri = this.profileCacheUri.buildUpon()
                .appendEncodedPath("photo_id")
                .build();

        ContentValues values = new ContentValues();

        String key = "photo_id";
        java.lang.Long lVal = java.lang.Long.valueOf(id);
        values.put(key, lVal);

        Uri insertedUri = this.contentResolver.insert(uri, values);
        if (insertedUri == null) {
            Logger2.error(TAG, "No raw contact of phone account. Insert new one");
        }
    }
    /**
     * Returns null when the photo id is 0 or negative, or when an IOException occurs. If the
     * provider opens no descriptor, the stream stays null, the read loop is skipped and an empty
     * array is returned.
     */
    public final byte[] getPhotoBytes() {
        String uriStr = this.profileCacheUri.toString() + "/photo";
        long photoId = this.getPhotoId();

        LogFormatter.logWithValue("loadPhotoBinaryData id : ", TAG, photoId);

        if (photoId <= 0) {

            return null;

        } else {
            try {
                Uri photoUri = Uri.parse(uriStr);
                String scheme = photoUri.getScheme();
                AssetFileDescriptor descriptor;
                InputStream stream;
                // The URI is built from the content base, so its scheme is content and the
                // descriptor branch is taken. An http or https URI would be read through
                // URL.openStream instead.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    descriptor = contentResolver.openAssetFileDescriptor(photoUri, "r");
                    if (descriptor != null) {
                        stream = descriptor.createInputStream();
                    } else {
                        stream = null;
                    }
                } else {
                    stream = new URL(uriStr).openStream();
                    descriptor = null;
                }

                // Each read fills at most 16384 bytes. A 40,000-byte photo therefore needs at
                // least three reads (for example 16384, 16384 and 7232) before read returns -1.
                byte[] buffer = new byte[16384];
                ByteArrayOutputStream output = new ByteArrayOutputStream();

                try {
                    while (stream != null) {
                        int readCount = stream.read(buffer);
                        if (readCount == -1) {
                            break;
                        }

                        output.write(buffer, 0, readCount);
                    }
                } catch (Throwable t) {
                    // On a read failure both the stream and the descriptor are closed before
                    // rethrowing. An IOException then reaches the outer catch and the method
                    // returns null.
                    stream.close();

                    if (descriptor != null) {
                        descriptor.close();
                    }

                    throw t;
                }

                // The stream is closed before the descriptor that produced it.
                if (stream != null) {
                    stream.close();
                }

                if (descriptor != null) {
                    descriptor.close();
                }

                return output.toByteArray();
            }catch(IOException e){
                e.printStackTrace();
                return null;
            }
        }
    }
    /**
     * Returns a non-null row even when nothing is cached: the fields start as null or 0. They are
     * overwritten only from the first row, and any extra rows are ignored.
     */
    public final  EmailCacheRow getEmail()
    {
        String[] projection = new String[] {
                "data1",
                "data2",
                "data3",
                "is_super_primary"
        };
        Uri uri = this.profileCacheUri.buildUpon().appendEncodedPath("data/emails").build();
        EmailCacheRow ec = new EmailCacheRow();
        ec.address = ((String) null);
        ec.type = 0;
        ec.label = ((String) null);
        ec.superPrimary = 0;
        Cursor cursor = this.contentResolver.query(uri, projection, ((String) null), ((String[]) null), ((String)null));
        if(cursor != null) {
            try {
                if(cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider leaves
                    // out a projected column. The catch below closes the cursor and rethrows.
                    ec.address = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                    ec.type = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                    ec.label = cursor.getString(cursor.getColumnIndexOrThrow("data3"));
                    ec.superPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary"));
                }
            } catch (Throwable t1) {
                try {
                    cursor.close();
                } catch (Throwable t2) {
                    t1.addSuppressed(t2);
                }
                throw t1;
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        return ec;
    }

    /**
     * Same shape as getEmail, except that superPrimary is a boolean that is true only when
     * is_super_primary equals 1, so a stored 2 reads back as false.
     */
    public final PhoneCacheRow getPhone()
    {
        String[] projection = new String[] {
                "data1",
                "data2",
                "data3",
                "is_super_primary"
        };
        Uri uri = this.profileCacheUri.buildUpon().appendEncodedPath("data/phones").build();
        PhoneCacheRow pc = new PhoneCacheRow();
        pc.address = ((String) null);
        pc.type = 0;
        pc.label = ((String) null);
        pc.superPrimary = false;
        Cursor cursor = this.contentResolver.query(uri, projection, ((String) null), ((String[]) null), ((String) null));
        if(cursor != null) {
            try {
                if(cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    pc.address = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                    pc.type = cursor.getInt(cursor.getColumnIndexOrThrow("data2"));
                    pc.label = cursor.getString(cursor.getColumnIndexOrThrow("data3"));
                    pc.superPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) == 1;
                }
            } catch (Throwable t1) {
                try {
                    cursor.close();
                } catch (Throwable t2) {
                    t1.addSuppressed(t2);
                }
                throw t1;
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        return pc;
    }

    /**
     * Replaces the cached email: deletes every row under data/emails, then inserts one row.
     * Returns false if delete or insert throws, or if insert returns null. A failed insert after a
     * successful delete leaves no cached email.
     */
    public final boolean setDefaultEmail(String address,int type,int superPrimary,String label)
    {
        ContentResolver cr = this.contentResolver;
        Uri uri = this.profileCacheUri.buildUpon().appendEncodedPath("data/emails").build();
        try {
            // A null selection makes the delete apply to every row at this path.
            cr.delete(uri, ((String) null), ((String[]) (null)));
        } catch (Exception e) {
            LogUtils.log(e, new StringBuilder("setDefaultEmailAddress delete error : "), TAG);
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("data1", ((String) (address)));
        Integer typeParam = Integer.valueOf(type);
        values.put("data2", ((Integer) typeParam));
        values.put("data3", ((String) (label)));
        Integer sp = Integer.valueOf(superPrimary);
        values.put("is_super_primary", ((Integer) sp));

        Uri inserted;
        try {
            inserted = cr.insert(uri,
                    (ContentValues) values);
        } catch (Exception e) {
            LogUtils.log(e, new StringBuilder("setDefaultEmailAddress insert error : "), TAG);
            return false;
        }
        // A null URI means the provider accepted no row. The delete has already run, so the table
        // is now empty.
        if (inserted == null) {
            Logger2.error(TAG, "No raw contact of email. Insert new one");
            return false;
        }
        return true;
    }

    /**
     * Same delete-then-insert sequence as setDefaultEmail, on the data/phones path. superPrimary
     * is written as an int, and getPhone later reads it back as true only for 1.
     */
    public final boolean setDefaultPhone(String address ,int type,int superPrimary,String label){
        ContentResolver cr = this.contentResolver;
        Uri baseUri = this.profileCacheUri;
        Uri uri = (baseUri).buildUpon().appendEncodedPath("data/phones").build();
        try {
            // An exception here returns false before any insert, so the previous phone row may
            // still be present.
            cr.delete(uri, ((String) null), ((String[]) (null)));
        } catch (Exception e) {
            LogUtils.log(e, new StringBuilder("setDefaultPhoneNumber delete error : "), TAG);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("data1", ((String) address));
        Integer typeFinal = Integer.valueOf(type);
        values.put("data2", ((Integer) typeFinal));
        values.put("data3", ((String) label));
        Integer sp = Integer.valueOf(superPrimary);
        values.put("is_super_primary", ((Integer) sp));

        Uri res;
        try {
            res = cr.insert(uri,
                    (ContentValues) values);
        } catch (Exception e) {
            LogUtils.log(e, new StringBuilder("setDefaultPhoneNumber insert error : "), TAG);
            return false;
        }
        if (res == null) {
            Logger2.error(TAG, "No raw contact of phone number. Insert new one");
            return false;
        }
        return true;
}
}
