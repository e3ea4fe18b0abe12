/*
 * Caches contact photo bytes and their decoded, square-cropped bitmaps in size-bounded caches
 * whose budgets are halved on low-RAM devices. put stores an entry under a key and may decode it
 * at once. decodeBitmap fills an entry's bitmap fields from its bytes and reuses a softly held
 * bitmap when it can. invalidateAll flags every entry invalid, and the dirty flag makes it act
 * only once between puts.
 */
package app.drawable.badge;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;

import app.Logger2;

import app.contactphoto.SizeAwareCache;

import app.sync.PhotoModel;

import sampling.SampleSize;

import app.phone.AppServices;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapCacheManager {
    /**
     * Shared placeholder whose zero-length data makes decodeBitmap return at once.
     */
    public static final CacheEntry EMPTY_ENTRY = new CacheEntry(new byte[0]);
    public final SizeAwareCache thumbCache;
    public final int maxSize;
    public final SizeAwareCache cache;
    public volatile boolean dirty;

    static {
        // Gives the placeholder a soft reference that is already empty, so it reads as a released
        // bitmap rather than one never decoded.
        EMPTY_ENTRY.bitmapRef = new SoftReference(null);
    }

    public BitmapCacheManager() {
        new AtomicInteger();
        new AtomicInteger();

        float cacheSizeAdj;

        ActivityManager activityManager = (ActivityManager) Logger2.appContext().getSystemService("activity");

        // Example: the thumbnail budget is 1728 * 1024 = 1,769,472 normally and 884,736 on a
        // low-RAM device; the main budget is 3,000,000 or 1,500,000, and maxSize is 75% of it,
        // 2,250,000 or 1,125,000.
        if (activityManager.isLowRamDevice()) {
            cacheSizeAdj = 0.5f;
        } else {
            cacheSizeAdj = 1.0f;
        }

        // Starts dirty, so invalidateAll does nothing until the first put.
        this.dirty = true;
        this.thumbCache = new SizeAwareCache((int) (1728 * 1024 * cacheSizeAdj), 1);

        int cacheSize = (int) (3 * 1000 * 1000 * cacheSizeAdj);
        this.cache = new SizeAwareCache(cacheSize, 2);
        this.maxSize = (int) (cacheSize * 0.75);

        Logger2.info("BitmapCacheManager", "Cache adj: " + cacheSizeAdj);
    }

    public static void decodeBitmap(CacheEntry entry) {
        Bitmap bitmap;

        byte[] bytes = entry.data;
        if (bytes == null || bytes.length == 0) {
            return;
        }

        int sampleSize = 0;
        BitmapFactory.Options options = null;

        sampleSize = SampleSize.calculate(bytes);
        // The calculated sample size is clamped to at least 1, so 1 means full resolution and no
        // Options object is passed to the decoder.
        sampleSize = Math.max(1, sampleSize);

        // Reuse the softly held bitmap if it was decoded with the same sample size
        if (sampleSize == entry.sampleSize && entry.bitmapRef != null
                && (entry.bitmap = (Bitmap) entry.bitmapRef.get()) != null) {
            return;
        }

        try {
            if (sampleSize > 1) {
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
            }

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            if (bitmap != null) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Non-square images are center-cropped to a square of the shorter side; for
                // example, 400x300 becomes 300x300.
                if (height != width) {
                    int minSize = Math.min(height, width);
                    // A bitmap without a color space is first redrawn onto a new ARGB_8888 bitmap
                    // of the same size before cropping.
                    if (bitmap.getColorSpace() == null) {
                        Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(convertedBitmap);
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        bitmap = convertedBitmap;
                    }
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, minSize, minSize);
                    bitmap = thumbnail;
                }
                // The sample size is stored with the bitmap so the reuse check above can tell
                // whether the soft reference still matches.
                entry.sampleSize = sampleSize;
                entry.bitmap = bitmap;
                entry.bitmapRef = new SoftReference<Bitmap>(bitmap);
            } else {
                // On a failed decode the entry's fields stay as they were, and the full byte array
                // is logged.
                Logger2.error("BitmapCacheManager", "bitmap is null!!");
                Logger2.warn("BitmapCacheManager", "bytes : " + Arrays.toString(bytes));
                Logger2.error("BitmapCacheManager", "byte size : " + bytes.length + "sampleSize : " + sampleSize);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    public final void put(Comparable<?> key, byte[] bytes, Uri uri, boolean decode) {
        // The GIF check result is stored on the entry as its allowed flag.
        boolean isGifFile = AppServices.getPhotoDataSource().isGifFile(uri);
        int imageSize = -1;
        if (bytes != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only decode reads the dimensions without allocating pixels; imageSize is
            // the shorter side, or -1 when bytes is null.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            imageSize = Math.min(bounds.outWidth, bounds.outHeight);
        }
        CacheEntry entry = new CacheEntry(bytes, uri, isGifFile, imageSize);

        // The bitmap is decoded immediately only when decode is false; otherwise only the bytes
        // are cached.
        if (!decode) {
            decodeBitmap(entry);
        }

        cache.put(key, entry);
        // Clearing dirty re-arms invalidateAll.
        dirty = false;
    }

    public final void invalidateAll() {
        // Repeated calls after one invalidation do nothing until the next put; entries are flagged
        // rather than removed, so their bytes stay in the cache.
        if (!dirty) {
            dirty = true;

            Map snapshot = cache.snapshot();
            Iterator entries = snapshot.values().iterator();
            while (entries.hasNext()) {
                ((CacheEntry) entries.next()).valid = false;
            }
        }
    }
}
