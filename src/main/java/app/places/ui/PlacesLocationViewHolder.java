/*
 * Holder for a location row; its public locationView card field is left null by the constructor.
 */
package app.places.ui;

import android.view.View;

import app.search.result.ProductCardView;

public final class PlacesLocationViewHolder
extends PlacesBaseViewHolder {
    public ProductCardView locationView;

    public PlacesLocationViewHolder(View view) {
        super(view);
    }
}
