/*
 * Text view that shows a numeric badge: hidden at zero, capped at 999 plus a plus sign, with
 * digits localized.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.calls.PhoneUtils;

public final class BadgeView extends TextView {
   public Context context;
   public View anchorView;

   public BadgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
   }

   public void setBadgeCount(int count) {
      String text = null;
      // Zero leaves the text null and hides the view. For example, 1500 becomes localized 999
      // followed by "+", and 42 becomes localized 42. A negative count skips both the cap and the
      // hiding.
      if (count != 0) {
         if (count > 999) {
            text = PhoneUtils.localizeDigits(String.valueOf(999)) + "+";
         } else {
            text = PhoneUtils.localizeDigits(String.valueOf(count));
         }
      }
      this.setText(text);
      this.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
      // Every call replaces any existing layout params with new wrap-content params pinned to the
      // top end with zero margins.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.TOP | Gravity.END;
      lp.setMargins(0, 0, 0, 0);
      this.setLayoutParams(lp);
   }
}
