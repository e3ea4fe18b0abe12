/*
 * Plain RecyclerView holder wrapping a given view, with no extra state or binding.
 */
package app.places.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlacesCategoryViewHolder
extends RecyclerView.ViewHolder {
    public PlacesCategoryViewHolder(View view) {
        super(view);
    }
}
