/*
 * Holder with public thumbnail, container and name fields for a place row. The constructor only
 * wraps the view and leaves all three null.
 */
package app.places.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlacesPlaceViewHolder
extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    public RelativeLayout container;
    public TextView nameText;

    public PlacesPlaceViewHolder(View view) {
        super(view);
    }
}
