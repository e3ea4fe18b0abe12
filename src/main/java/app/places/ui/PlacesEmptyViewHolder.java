/*
 * Plain RecyclerView holder wrapping a given view, with no extra state.
 */
package app.places.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlacesEmptyViewHolder
extends RecyclerView.ViewHolder {
    public PlacesEmptyViewHolder(View view) {
        super(view);
    }
}
