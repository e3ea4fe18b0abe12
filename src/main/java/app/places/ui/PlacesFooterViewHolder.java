/*
 * Bare RecyclerView holder; PlacesListAdapter wraps every row type it builds in one.
 */
package app.places.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlacesFooterViewHolder
extends RecyclerView.ViewHolder {
    public PlacesFooterViewHolder(View view) {
        super(view);
    }
}
