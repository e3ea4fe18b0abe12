/*
 * Shared state behind DrawableWrapper: both newDrawable calls wrap this same object and ignore
 * Resources, and the theme and configuration queries merge this state's own fields with an
 * optional delegate.
 */
package app.contacts.photo;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;

import com.samsung.android.dialtacts.common.photo.DrawableWrapper;

public final class DrawableState extends ConstantState {
   public int[] hasContact;
   public int changingFlags;
   public Drawable mIsContact;
   public int width;
   public int height;
   public Boolean mirrored;
   public Integer color;
   public ConstantState delegate;

   @Override
   public Drawable newDrawable() {
      return new DrawableWrapper(this);
   }

   @Override
   public Drawable newDrawable(Resources res) {
      return new DrawableWrapper(this);
   }

   @Override
   public boolean canApplyTheme() {
      // A non-null hasContact alone makes this true, with or without a delegate.
      return this.hasContact != null || this.delegate != null && this.delegate.canApplyTheme() || super.canApplyTheme();
   }

   @Override
   public int getChangingConfigurations() {
      // Example: flags 0x4 and a delegate reporting 0x200 give 0x204.
      int parentConfigs = this.changingFlags;
      ConstantState constantState = this.delegate;
      int dlgConfigs = constantState != null ? constantState.getChangingConfigurations() : 0;
      return parentConfigs | dlgConfigs;
   }
}
