package app.calllog8;

import android.view.View;
import android.widget.TextView;

import app.selection2.ViewHolderBase;

/**
 * The view fields start as null and must be assigned after construction.
 */
public final class SimpleItemViewHolder extends ViewHolderBase {
   public View rootView;
   public TextView primaryText;
   public TextView secondaryText;

   public SimpleItemViewHolder(final View row) {
      super(row);
   }
}
