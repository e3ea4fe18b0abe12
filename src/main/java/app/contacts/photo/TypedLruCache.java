/*
 * Sizes entries for android.util.LruCache in bytes, so the max size given to the constructor is a
 * byte budget. Bitmaps count their pixel byte count, and entries count their raw data length, with
 * null data counting as zero.
 */
package app.contacts.photo;

import android.graphics.Bitmap;
import android.util.LruCache;

// Type 0 holds bitmaps, any other type holds CacheEntry objects.
public final class TypedLruCache extends LruCache {
   public final int cacheType;

   public TypedLruCache(int maxSize, int cacheType) {
      super(maxSize);
      this.cacheType = cacheType;
   }

   @Override
   public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      switch(this.cacheType) {
      case 0:
         Bitmap oldBitmap = (Bitmap)oldValue;
         Bitmap newBitmap = (Bitmap)newValue;
         break;
      default:
         CacheEntry oldEntry = (CacheEntry)oldValue;
         CacheEntry newEntry = (CacheEntry)newValue;
      }

   }

   @Override
   public final int sizeOf(Object key, Object value) {
      switch(this.cacheType) {
      case 0:
         return ((Bitmap)value).getByteCount();
      default:
         byte[] data = ((CacheEntry)value).data;
         if (data != null) {
            return data.length;
         } else {
            return 0;
         }
      }
   }
}
