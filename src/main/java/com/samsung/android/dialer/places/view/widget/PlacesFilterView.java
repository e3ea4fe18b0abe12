/*
 * A horizontally scrolling RecyclerView of filter items. The two-argument constructor sets padding
 * and faded edges, a horizontal layout manager, and a PlacesCategoriesAdapter with stable ids. The
 * adapter's header object is a PlacesItemSpacingDecoration that doubles as the list's item
 * decoration. A listener passed to setOnFilterClickListener is handed to the adapter through
 * setColors.
 */
package com.samsung.android.dialer.places.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.places.ui.PlacesCategoriesAdapter;
import app.places.ui.PlacesItemSpacingDecoration;

import app.search.result.ClickListener;

public class PlacesFilterView extends RecyclerView {
    public PlacesCategoriesAdapter filterAdapter;

    public PlacesFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupViews();
    }

    public final void setupViews() {
        setPaddingRelative(getResources().getDimensionPixelSize(2131166994), getResources().getDimensionPixelSize(2131166934), 0, 0);
        setHorizontalFadingEdgeEnabled(true);
        setFadingEdgeLength(getResources().getDimensionPixelSize(2131166900));
        setHorizontalScrollBarEnabled(false);
        getContext();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        Context context = getContext();
        PlacesCategoriesAdapter placesCategoriesAdapter = new PlacesCategoriesAdapter();
        placesCategoriesAdapter.setContext(context);
        placesCategoriesAdapter.setHasStableIds(true);
        this.filterAdapter = placesCategoriesAdapter;
        // A new adapter has no header yet, so a spacing decoration is created with its spacing
        // taken from a dimension resource.
        if (placesCategoriesAdapter.getHeaderView() == null) {
            PlacesItemSpacingDecoration placesItemSpacingDecoration = new PlacesItemSpacingDecoration();
            placesItemSpacingDecoration.spacing = context.getResources().getDimensionPixelSize(2131166901);
            placesCategoriesAdapter.setHeaderView(placesItemSpacingDecoration);
        }
        // The cast requires the header to be a PlacesItemSpacingDecoration, which holds because it
        // was set just above.
        addItemDecoration((PlacesItemSpacingDecoration) placesCategoriesAdapter.getHeaderView());
        setAdapter(this.filterAdapter);
    }

    /**
     * Needs filterAdapter, which only setupViews assigns.
     */
    public void setOnFilterClickListener(ClickListener clickListener) {
        this.filterAdapter.setColors(clickListener);
    }

    /**
     * Unlike the two-argument constructor, this one ignores i and skips setupViews, so no styling,
     * layout manager or adapter is set and filterAdapter stays null.
     */
    public PlacesFilterView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
    }
}
