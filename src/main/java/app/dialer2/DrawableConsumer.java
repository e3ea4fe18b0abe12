/*
 * Routes an asynchronous image result to the loader's image setter for one view and request, with
 * kind selecting success or error handling.
 */
package app.dialer2;

import app.dialer.MultiModeHolder;
import app.dialpad.state.ContactRow;
import io.reactivex.rxjava3.functions.Consumer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableConsumer implements Consumer {
   public final boolean animate;
   public final int kind;
   public final MultiModeHolder loader;
   public final ImageView imageView;
   public final ContactRow request;

   public DrawableConsumer(MultiModeHolder loader, boolean animate, ImageView imageView, ContactRow request, int kind) {
      this.kind = kind;
      this.loader = loader;
      this.animate = animate;
      this.imageView = imageView;
      this.request = request;
   }

   @Override
   public final void accept(Object value) {
      // Kind 0 expects a Drawable. Any other kind expects a Throwable, ignores its content and
      // passes a null drawable, so the same setter handles the failure.
      switch (this.kind) {
         case 0:
            Drawable drawable = (Drawable)value;
            this.loader.setImageOrResource(this.animate, this.imageView, drawable, this.request);
            break;
         default:
            Throwable error = (Throwable)value;
            this.loader.setImageOrResource(this.animate, this.imageView, (Drawable)null, this.request);
      }

   }
}
