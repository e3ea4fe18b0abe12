/*
 * Holds one cached photo: its raw bytes, the shorter side measured from them, and the decoded
 * bitmap, kept both directly and through a soft reference together with its sample size. Every
 * entry starts valid.
 */
package app.contacts.photo;

import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.SoftReference;

public final class CacheEntry {
   public Bitmap bitmap;
   public SoftReference bitmapRef;
   public final byte[] data;
   public final int size;
   public int sampleSize;
   public Uri uri;
   public boolean isContact;
   public volatile boolean valid;

   public CacheEntry(byte[] data, Uri uri, boolean isContact, int size) {
      this.data = data;
      this.uri = uri;
      this.isContact = isContact;
      this.valid = true;
      this.size = size;
   }

   public CacheEntry(byte[] data) {
      this.data = data;
      this.valid = true;
      // Size 0 makes decodeBitmap skip the sample-size loop.
      this.size = 0;
   }
}
