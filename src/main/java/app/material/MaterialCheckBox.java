/*
 * Check box that can tint its button from theme colours instead of a tint supplied elsewhere.
 * Enabling the option builds a four-state ColorStateList from colorControlActivated,
 * colorOnSurface and colorSurface on first use, caches it and applies it; disabling clears the
 * button tint. Attaching to a window reapplies the option only if no button tint is present by
 * then.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.samsung.android.dialer.R;

import androidx.appcompat.widget.AppCompatCheckBox;
import app.util.AppUtils;

public final class MaterialCheckBox extends AppCompatCheckBox {
   // Enabled/disabled combined with checked/unchecked, in the order of the tint colors
   public static final int[][] stateList;
   /**
    * Filled on first use and never rebuilt, so theme colours that change afterwards are not picked
    * up.
    */
   public ColorStateList tintList;
   public boolean useMaterialThemeColors;

   static {
      int enabled = android.R.attr.state_enabled;
      int checked = android.R.attr.state_checked;
      stateList = new int[][]{{enabled, checked}, {enabled, -checked}, {-enabled, checked}, {-enabled, -checked}};
   }

   public MaterialCheckBox(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   private ColorStateList getMaterialThemeColorsTintList() {
      if (this.tintList == null) {
         int[] colors = new int[4];
         colors[0] = AppUtils.resolveThemeColor(this, R.attr.colorControlActivated);
         int onSurface = AppUtils.resolveThemeColor(this, R.attr.colorOnSurface);
         int surface = AppUtils.resolveThemeColor(this, R.attr.colorSurface);
         int blended = AppUtils.blendColors(surface, 1.0F, colors[0]);
         colors[0] = blended;
         // The weights passed with the surface colour are 1.0 and 0.54 for the enabled entries and
         // 0.38 for both disabled ones, which come from identical calls and so share one colour
         // whatever the checked state.
         blended = AppUtils.blendColors(surface, 0.54F, onSurface);
         colors[1] = blended;
         colors[2] = AppUtils.blendColors(surface, 0.38F, onSurface);
         colors[3] = AppUtils.blendColors(surface, 0.38F, onSurface);
         this.tintList = new ColorStateList(stateList, colors);
      }

      return this.tintList;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
         this.setUseMaterialThemeColors(true);
      }

   }

   public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
      this.useMaterialThemeColors = useMaterialThemeColors;
      if (useMaterialThemeColors) {
         this.setButtonTintList(this.getMaterialThemeColorsTintList());
      } else {
         this.setButtonTintList((ColorStateList)null);
      }
   }
}
