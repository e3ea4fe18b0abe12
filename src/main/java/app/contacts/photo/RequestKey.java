/*
 * Identifies a photo request by id, orientation and optional URI, and hands the binding of a view
 * to a PhotoDisplayer. getKey prefers the URI and falls back to the boxed id as the cache key,
 * while equals and hashCode combine id, orientation and URI. The only constructor sets useCache to
 * true, orientation to -1, isEnabled to false, retry count to 0 and alpha to 0, whatever arguments
 * it gets.
 */
package app.contacts.photo;

import android.net.Uri;
import android.widget.ImageView;

public final class RequestKey {
   public final PhotoDisplayer cache;
   public final long id;
   public final int orientation;
   public final Uri uri;
   public final boolean useCache;
   public float alpha;
   public boolean isCircle;
   public final boolean isEnabled;
   public int retryCount;

   public RequestKey(long id, Uri uri, boolean useCache, PhotoDisplayer cache, boolean isCircle) {
      this.id = id;
      this.uri = uri;
      this.useCache = true;
      this.orientation = -1;
      this.cache = cache;
      this.isCircle = isCircle;
      this.retryCount = 0;
      this.alpha = 0.0F;
      this.isEnabled = false;
   }

   /**
    * empty selects PhotoRequest.EMPTY and otherwise DEFAULT; the delay is passed through
    * unchanged.
    */
   public final void loadInto(ImageView view, boolean empty, long delay) {
      PhotoRequest request;
      if (empty) {
         request = PhotoRequest.EMPTY;
      } else {
         request = PhotoRequest.DEFAULT;
      }

      this.cache.bind(view, request, delay);
   }

   /**
    * With a null URI and id 7, the key is Long 7; a Uri key never equals a Long key, so lookups by
    * URI and by id use separate slots.
    */
   public final Comparable getKey() {
      Comparable key = this.uri;
      if (key == null) {
         key = this.id;
      }

      return key;
   }

   /**
    * A URI that is null on exactly one side makes the keys unequal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (RequestKey.class != other.getClass()) {
         return false;
      } else {
         RequestKey key = (RequestKey)other;
         if (this.id != key.id) {
            return false;
         } else if (this.orientation != key.orientation) {
            return false;
         } else {
            Uri uri = this.uri;
            Uri otherUri = key.uri;
            if (uri == null && otherUri == null) {
               return true;
            } else {
               return uri != null && otherUri != null && uri.equals(otherUri);
            }
         }
      }
   }

   /**
    * Example: id 1, orientation -1 and a null URI give (1 + 31) * 31 = 992, then 991, then 991 *
    * 31 = 30721.
    */
   @Override
   public final int hashCode() {
      long id = this.id;
      Uri uri = this.uri;
      int idHash = (int)(id ^ id >>> 32);
      int uriHash;
      if (uri == null) {
         uriHash = 0;
      } else {
         uriHash = uri.hashCode();
      }

      return ((idHash + 31) * 31 + this.orientation) * 31 + uriHash;
   }
}
