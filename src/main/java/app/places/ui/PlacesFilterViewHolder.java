/*
 * Holder for a filter row; its public filterView field is left null by the constructor.
 */
package app.places.ui;

import android.view.View;

import app.search.result.EmptyStateView;

public final class PlacesFilterViewHolder
extends PlacesBaseViewHolder {
    public EmptyStateView filterView;

    public PlacesFilterViewHolder(View view) {
        super(view);
    }
}
