/*
 * Holds the row views for a RecyclerView item, looking up the name text for every row and the icon
 * and description only for view type 1.
 */
package app.dialer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public ImageView iconView;
    public TextView descriptionView;
    public final int viewType;

    public ContactViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        this.nameView = (TextView) view.findViewById(R.id.name_text);
        // For any other type iconView and descriptionView stay null, so reading them needs a
        // viewType check first.
        if (viewType == 1) {
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.descriptionView = (TextView) view.findViewById(R.id.description_text);
        }
    }
}
