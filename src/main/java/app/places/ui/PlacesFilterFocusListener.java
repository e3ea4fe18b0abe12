/*
 * Keeps a filter chip's look in step with selection: on a focus change it restyles the text view
 * by whether its filter is in the adapter's selected set.
 */
package app.places.ui;

import android.view.View;

import java.util.Set;

import app.place.model.PlacesFilter;
import app.search.result.StateTextView;

public final class PlacesFilterFocusListener
implements View.OnFocusChangeListener {
    public final PlacesCategoriesAdapter holder;
    public final StateTextView appearanceView;
    public final PlacesFilter item;

    public PlacesFilterFocusListener(PlacesCategoriesAdapter placesCategoriesAdapter, StateTextView stateTextView, PlacesFilter placesFilter) {
        this.holder = placesCategoriesAdapter;
        this.appearanceView = stateTextView;
        this.item = placesFilter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The set is read when the event fires and hasFocus is ignored, so gaining and losing
        // focus apply the same look.
        this.appearanceView.setAppearance(((Set) this.holder.selectedItems).contains(this.item));
    }
}
