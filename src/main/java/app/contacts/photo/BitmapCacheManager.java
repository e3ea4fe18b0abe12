/*
 * Caches photo bytes in a byte-budgeted LRU cache, with a second cache sized for bitmaps; both
 * budgets halve on low-RAM devices. put measures the image bounds without decoding pixels, wraps
 * the bytes in a CacheEntry, optionally decodes them, stores the entry and marks the cache as
 * changed. invalidateEntries later clears the valid flag on every entry present at that moment,
 * and does so only once per change. Decoded bitmaps are also held through soft references, and
 * decodeBitmap decodes again once such a reference has been cleared.
 */
package app.contacts.photo;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.Logger2;

import app.photo2.PhotoModelImpl;

import app.util5.ParcelUtils;

public final class BitmapCacheManager {
   /**
    * Shared entry with zero-length data, which decodeBitmap ignores.
    */
   public static final CacheEntry EMPTY_DATA = new CacheEntry(new byte[0]);
   /**
    * Cleared by put and set back by invalidateEntries, so repeated invalidation without a new put
    * is a no-op.
    */
   public volatile boolean upToDate = true;
   public final TypedLruCache bitmapCache;
   public final TypedLruCache dataCache;
   /**
    * Three quarters of the data budget: 2,250,000 bytes normally and 1,125,000 on a low-RAM
    * device.
    */
   public final int maxDataSize;

   static {
      EMPTY_DATA.bitmapRef = new SoftReference((Object)null);
   }

   public BitmapCacheManager() {
      new AtomicInteger();
      new AtomicInteger();
      // Low-RAM devices get half the cache size.
      float scale;
      if (((ActivityManager)Logger2.getContext().getSystemService("activity")).isLowRamDevice()) {
         scale = 0.5F;
      } else {
         scale = 1.0F;
      }

      // 1,769,472 bytes, or 884,736 on a low-RAM device, measured by bitmap byte count since type
      // 0 sizes values that way.
      this.bitmapCache = new TypedLruCache((int)(1769472.0F * scale), 0);
      int dataCacheSize = (int)(3000000.0F * scale);
      // Type 1 measures each entry by its raw data length.
      this.dataCache = new TypedLruCache(dataCacheSize, 1);
      this.maxDataSize = (int)((double)dataCacheSize * 0.75D);
      Logger2.info("BitmapCacheManager", "Cache adj: " + scale);
   }

   public static void decodeBitmap(CacheEntry entry, int targetSize, boolean cropSquare) {
      byte[] data = entry.data;
      if (data != null && data.length != 0) {
         // Halve the sample size while the image stays above 80% of the target size.
         int sampleSize = 1;
         int size;
         // Example: with size 1000 and target 200, the halvings give 500 (at least 160, so 2) and
         // 250 (4), then 125 stops the loop, leaving sample size 4. A size of -1 or a target below
         // 1 keeps the sample size at 1.
         if (targetSize >= 1 && (size = entry.size) >= 1) {
            while(true) {
               size >>= 1;
               if (!((float)size >= (float)targetSize * 0.8F)) {
                  break;
               }

               sampleSize <<= 1;
            }
         }

         Reference bitmapRef = entry.bitmapRef;
         // The assignment inside the test refreshes entry.bitmap from the soft reference; a decode
         // happens only when the sample size changed or the reference no longer holds a bitmap.
         if (sampleSize != entry.sampleSize || bitmapRef == null || (entry.bitmap = (Bitmap)bitmapRef.get()) == null) {
            try {
               BitmapFactory.Options options;
               if (sampleSize > 1) {
                  options = new BitmapFactory.Options();
                  options.inSampleSize = sampleSize;
               } else {
                  // Null options decode at full resolution.
                  options = null;
               }

               Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
               // An undecodable image leaves the entry unchanged, apart from the logging.
               if (decoded == null) {
                  Logger2.error("BitmapCacheManager", "bitmap is null!!");
                  Logger2.verbose("BitmapCacheManager", "bytes : " + Arrays.toString(data));
                  Logger2.error("BitmapCacheManager", "byte size : " + data.length + "sampleSize : " + sampleSize);
                  return;
               }

               int height = decoded.getHeight();
               int width = decoded.getWidth();
               Bitmap bitmap;
               // Non-square images are center-cropped to a square on their shorter side, for
               // example 300x200 becomes 200x200.
               if (height != width && cropSquare) {
                  int min = Math.min(height, width);
                  bitmap = ThumbnailUtils.extractThumbnail(decoded, min, min);
               } else {
                  bitmap = decoded;
               }

               entry.sampleSize = sampleSize;
               entry.bitmap = bitmap;
               entry.bitmapRef = new SoftReference(bitmap);
               return;
            } catch (OutOfMemoryError error) {
               error.printStackTrace();
               return;
            }
         }
      }

   }

   /**
    * size is the shorter image side read from a bounds-only decode; it is -1 for null bytes, and
    * also -1 when the bounds cannot be read.
    */
   public final void put(Comparable key, byte[] bytes, Uri uri, boolean skipDecode, int targetSize, boolean cropSquare) {
      // The GIF check result is stored in the entry's isContact field.
      boolean isGif = ((PhotoModelImpl)ParcelUtils.getPhotoModel()).isGifFile(uri);
      int size;
      if (bytes == null) {
         size = -1;
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
         size = Math.min(options.outWidth, options.outHeight);
      }

      CacheEntry entry = new CacheEntry(bytes, uri, isGif, size);
      if (!skipDecode) {
         decodeBitmap(entry, targetSize, cropSquare);
      }

      this.dataCache.put(key, entry);
      this.upToDate = false;
   }

   /**
    * Iterates over a snapshot copy, so entries put afterwards stay valid and the cache is not held
    * during the loop.
    */
   public final void invalidateEntries() {
      if (!this.upToDate) {
         this.upToDate = true;
         Iterator iterator = this.dataCache.snapshot().values().iterator();

         while(iterator.hasNext()) {
            ((CacheEntry)iterator.next()).valid = false;
         }
      }

   }
}
