/*
 * Sets each grid row's span from the places adapter's view type.
 */
package app.places.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PlacesSpanSizeLookup
extends GridLayoutManager.SpanSizeLookup {
    public final PlacesAdapter spanProvider;

    public PlacesSpanSizeLookup(PlacesAdapter placesAdapter) {
        this.spanProvider = placesAdapter;
    }

    @Override
    public final int getSpanSize(int position) {
        // Types 1, -1 and -2 take the adapter's full span count; any other type takes one cell.
        // With a span count of 3, a type 1 row fills all 3 columns.
        switch (this.spanProvider.getItemViewType(position)) {
            default: {
                return 1;
            }
            case 1: 
            case -1: 
            case -2: 
        }
        return this.spanProvider.getSpanCount();
    }
}
