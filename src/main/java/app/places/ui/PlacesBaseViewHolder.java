/*
 * Abstract RecyclerView holder that only wraps a view; subclasses add their own fields.
 */
package app.places.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlacesBaseViewHolder
extends RecyclerView.ViewHolder {
    public PlacesBaseViewHolder(View view) {
        super(view);
    }
}
