package app.calllog8;

import viewholder.ButtonBaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.calllog.view.widget.FlexibleSidePaddingLinearLayout;

/**
 * The text and layout fields are not set by the constructor. The creating code must assign them.
 */
public final class PaddedItemViewHolder extends ButtonBaseViewHolder {
   public TextView primaryText;
   public TextView secondaryText;
   public FlexibleSidePaddingLinearLayout paddedLayout;
   /** The row's own top padding, which the satellite-mode cue's padding is added to. */
   public final int basePaddingTop;

   public PaddedItemViewHolder(final View row) {
      super(row, 0);
      basePaddingTop = row.getPaddingTop();
   }
}
