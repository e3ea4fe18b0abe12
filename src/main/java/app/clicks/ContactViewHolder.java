/*
 * Wraps one RecyclerView item view and exposes public slots for an icon and two text views, which
 * the constructor leaves null for callers to fill.
 */
package app.clicks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView primaryText;
    public TextView secondaryText;

    public ContactViewHolder(View itemView) {
        super(itemView);
    }
}
