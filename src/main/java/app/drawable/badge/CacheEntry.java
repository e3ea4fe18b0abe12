/*
 * Holds one cached image: its encoded bytes, a strong and a soft reference to the decoded bitmap
 * with the sample size used, its source URI, and a valid flag that invalidation clears.
 */
package app.drawable.badge;

import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.SoftReference;

public final class CacheEntry {
    public Bitmap bitmap;
    public SoftReference bitmapRef;
    public int sampleSize;
    public final byte[] data;
    public Uri uri;
    public volatile boolean valid;
    public boolean allowed;

    /**
     * Entries start valid with neither a bitmap nor a soft reference, so decodeBitmap must run
     * before a bitmap is available.
     */
    public CacheEntry(byte[] imageData, Uri uri, boolean allowed, int imageSize) {
        this.data = imageData;
        this.bitmap = null;
        this.bitmapRef = null;
        this.uri = uri;
        this.allowed = allowed;
        this.valid = true;
    }

    public CacheEntry(byte[] data) {
        this(data, null, false, 0);
    }
}
