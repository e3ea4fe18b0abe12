/*
 * Paint whose mode 0, set by the no-argument and PorterDuff constructors, clamps alpha into 0 to
 * 255 and ignores text-locale changes; any other mode passes both calls straight to Paint.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;


public final class ClampedPaint extends Paint {
   public final int mode;

    public ClampedPaint() {
      super();
      this.mode = 0;
   }

    /**
     * Only this constructor can set a mode other than 0.
     */
    public ClampedPaint(int flags, int mode) {
      super(flags);
      this.mode = mode;
   }

    /**
     * Builds with flag value 1 and installs a PorterDuffXfermode for the given mode.
     */
    public ClampedPaint(PorterDuff.Mode porterDuffMode) {
      super(1);
      this.mode = 0;
      this.setXfermode(new PorterDuffXfermode(porterDuffMode));
   }

    private void applyLocales(LocaleList locales) {
   }

    @Override
    public void setAlpha(int alpha) {
      switch(this.mode) {
      case 0:
        // (Lottie's MiscUtils point, lottie.util.f_2.a, was read here and never used.)
         // For example, 300 becomes 255 and -5 becomes 0.
         super.setAlpha(Math.max(0, Math.min(255, alpha)));
         break;
      default:
         super.setAlpha(alpha);
      }

   }

    @Override
    public void setTextLocales(LocaleList locales) {
      switch(this.mode) {
      case 0:
         // Locale changes are ignored in this mode.
         break;
      default:
         super.setTextLocales(locales);
      }

   }
}
