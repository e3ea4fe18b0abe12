/*
 * Returns one of two ImageViews from the owner's expand container: type 0 gives the answering
 * message image and any other value the record image. The container is asked for through the owner
 * on every invoke, not captured at construction.
 */
package app.callduration;

import android.widget.ImageView;

import com.samsung.android.dialer.R;

import kotlin.jvm.functions.Function0;

public final class ImageViewProvider implements Function0 {
   public final CallLogExpandController owner;
   public final int type;

   public ImageViewProvider(final CallLogExpandController owner, final int type) {
      this.owner = owner;
      this.type = type;
   }

   @Override
   public final Object invoke() {
      switch(this.type) {
      case 0:
         return (ImageView)this.owner.getExpandContainer().findViewById(R.id.image_view_answering_message);
      default:
         return (ImageView)this.owner.getExpandContainer().findViewById(R.id.image_view_record);
      }
   }
}
