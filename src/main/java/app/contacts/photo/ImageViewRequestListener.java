/*
 * Reacts to an image request's outcome. On the success callback a, it starts a new Glide load of
 * the cache entry's URI into the stored ImageView; the failure callback f does nothing.
 */
package app.contacts.photo;

import app.Logger2;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import O2.f_2;

import z2.w_2;

public final class ImageViewRequestListener implements f_2 {
   public final CacheEntry cacheEntry;
   public final ImageView imageView;

   public ImageViewRequestListener(CacheEntry cacheEntry, ImageView imageView) {
      this.cacheEntry = cacheEntry;
      this.imageView = imageView;
   }

   @Override
   public final boolean a(Object resource) {
      Drawable drawable = (Drawable)resource;
      com.bumptech.glide.m_2 requestManager = com.bumptech.glide.b_2.e(Logger2.getContext());
      Uri uri = this.cacheEntry.uri;
      com.bumptech.glide.j_2 builder = requestManager.f(Drawable.class);
      com.bumptech.glide.j_2 loaded = builder.D(uri);
      (uri != null && "android.resource".equals(uri.getScheme()) ? builder.w(loaded) : loaded)
            .a(((O2.g_2)(new O2.g_2()).c()).f(z2.l_2.c)).A(this.imageView);
      return true;
   }

   @Override
   public final void f(w_2 exception) {
   }
}
