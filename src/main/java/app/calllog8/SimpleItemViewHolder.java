/*
 * A plain RecyclerView holder with a root view and two text views; the constructor assigns none of
 * these fields, so callers must fill them.
 */
package app.calllog8;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleItemViewHolder extends RecyclerView.ViewHolder {
   public View rootView;
   public TextView primaryText;
   public TextView secondaryText;

   public SimpleItemViewHolder(final View row) {
      super(row);
   }
}
