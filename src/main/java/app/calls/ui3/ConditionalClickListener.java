/*
 * Click listener that passes the code "5011" to CallUtils.logError on each click, but only when
 * constructed with enabled true.
 */
package app.calls.ui3;

import android.view.View;

import app.place.review.CallUtils;

public final class ConditionalClickListener implements View.OnClickListener {
   public final boolean enabled;

    public ConditionalClickListener(boolean enabled) {
      this.enabled = enabled;
   }

    @Override
    public final void onClick(View view) {
      if (this.enabled) {
         CallUtils.logError("5011");
      }

   }
}
