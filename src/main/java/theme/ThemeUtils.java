/*
 * Returns a context carrying a theme overlay chosen by the attribute set, or the given context
 * when no overlay is set or the context already uses it. When wrapping, a style read from norbeRio
 * is applied on top of the overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeUtils {
   public static final int[] styleAttrs;
   public static final int[] norbeRio;

   static {
      norbeRio = new int[]{16842752, 2130970122};
      styleAttrs = new int[]{2130969603};
   }

   public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray styleArray = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
      // 0 means no overlay is set, and the input context is returned unchanged.
      int overlayId = styleArray.getResourceId(0, 0);
      styleArray.recycle();
    boolean alreadyWrapped;
      // Avoids wrapping twice when the context's own theme resource already is the overlay.
      if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayId) {
         alreadyWrapped = true;
      } else {
         alreadyWrapped = false;
      }

    Context result;
      if (overlayId != 0 && !alreadyWrapped) {
         ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayId);
         // Read from the original context; the first entry wins and the second is only a fallback,
         // so 0 and X give X.
         TypedArray themeArray = context.obtainStyledAttributes(attrs, norbeRio);
         int themeId = themeArray.getResourceId(0, 0);
         int fallbackThemeId = themeArray.getResourceId(1, 0);
         themeArray.recycle();
         int styleId;
         if (themeId != 0) {
            styleId = themeId;
         } else {
            styleId = fallbackThemeId;
         }

         if (styleId != 0) {
            // true makes the style's values override those the overlay already set.
            themedContext.getTheme().applyStyle(styleId, true);
         }
         result = themedContext;
      } else {
         result = context;
      }

      return result;
   }
}
