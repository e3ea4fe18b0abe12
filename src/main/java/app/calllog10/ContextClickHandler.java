/*
 * Turns a context click on a call-log row into an ordinary item click, but only on a tablet UI and
 * only when the callback is a CallLogListViewManager whose adapter is not in selection mode; every
 * other case drops the event. Each path returns false, leaving the event marked as unconsumed.
 */
package app.calllog10;

import android.content.Context;
import android.view.View;

import app.common.DeviceSpec;
import app.Logger2;
import app.accessibility3.ItemClickCallback;
import calllog.ui.CallLogListViewManager;

public final class ContextClickHandler implements View.OnContextClickListener {
   public final ItemClickCallback callback;
   public final CallLogViewHolder holder;

   public ContextClickHandler(ItemClickCallback callback, CallLogViewHolder holder) {
      this.callback = callback;
      this.holder = holder;
   }

   @Override
   public final boolean onContextClick(View view) {
      DeviceSpec deviceSpec = DeviceSpec.getInstance();
      Context context = Logger2.getContext();
      if (deviceSpec.isTabletUi(context)) {
         ItemClickCallback callback = this.callback;
         CallLogListViewManager manager;
         if (callback instanceof CallLogListViewManager) {
            manager = (CallLogListViewManager)callback;
         } else {
            manager = null;
         }

         if (manager != null && !manager.adapter.isSelectionMode()) {
            // The position is read at click time, so it reflects moves made since the row was
            // bound.
            callback.onItemClick(view, this.holder.getBindingAdapterPosition());
         }
      }

      return false;
   }
}
