/*
 * Holds one call-log row. It finds the row's item layout and marks it not played. It then wires
 * the layout's click container so that taps, long presses and context-menu requests reach the
 * handlers passed to the constructor.
 */
package app.calllog8;

import app.clicks.DispatchingClickListener;

import app.dialer.search2.ItemLongClickListener;

import viewholder.ButtonBaseViewHolder;
import app.accessibility3.ItemClickCallback;

import android.view.View;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;

import app.calllog6.CallLogContextMenuImpl;

public final class CallLogItemViewHolder extends ButtonBaseViewHolder {
   public final CallLogItemLayout itemLayout;

   public CallLogItemViewHolder(final View cardView, final ItemClickCallback clickListener,
      final CallLogContextMenuImpl contextMenu) {
      super(cardView, 0);
      this.itemLayout = (CallLogItemLayout) cardView.findViewById(2131362854);
      this.itemLayout.setPlayed(false);
      // The click and long-click listeners both wrap this holder and the same callback, and differ
      // only in the number each is built with.
      this.itemLayout.getClickContainer().setOnClickListener(new DispatchingClickListener(this, 25, clickListener));
      this.itemLayout.getClickContainer().setOnLongClickListener(new ItemLongClickListener(this, 3, clickListener));
      this.foregroundView = this.itemLayout;
      this.itemLayout.getClickContainer().setOnCreateContextMenuListener(contextMenu);
   }
}
