/*
 * Reacts to a filter being picked in a category place list. When the filter is not already active,
 * it becomes the single active filter, the new selection is pushed into the list adapter and its
 * filter view, the page size is reset to 20, and the category places are reloaded. Every click,
 * new or repeated, is then tracked with the category name, the location and the current filter
 * set.
 */
package app.dialer.listeners3;

import analytics.events.ClickFilterInCategoryTrackEvent;
import app.place.model.PlacesFilter;
import app.place.model.PlacesLocation;
import app.places.ui.PlacesCategoriesAdapter;
import app.places.ui.PlacesListAdapter;
import app.search.result.ClickListener;
import com.samsung.android.dialer.places.view.widget.PlacesFilterView;
import dialer.placedetail.PlaceSearchPresenter;

import java.util.HashSet;
import java.util.List;

public final class PlacesFilterListener implements ClickListener
{
    public final PlacesFragment2 fragment;

    public PlacesFilterListener(PlacesFragment2 placesFragment2)
    {
        this.fragment = placesFragment2;
    }
    @Override
    public void onItemClick(PlacesFilter placesFilter)
    {
        PlaceSearchPresenter placeSearchPresenter = this.fragment.presenter;
        // Selection is single-choice. The set is cleared before the add, so it holds exactly one
        // filter after this branch.
        if (!placeSearchPresenter.filters.contains(placesFilter))
        {
            placeSearchPresenter.filters.clear();
            placeSearchPresenter.filters.add(placesFilter);
            List list = placeSearchPresenter.places;
            HashSet<PlacesFilter> hashSet = placeSearchPresenter.filters;
            PlacesListAdapter placesListAdapter = placeSearchPresenter.view.adapter;
            // The adapter receives the presenter's own list and set objects by direct assignment,
            // so later changes to presenter.filters show up there as well.
            placesListAdapter.filterTags = list;
            placesListAdapter.selectedTags = hashSet;
            PlacesFilterView placesFilterView = placesListAdapter.filterView;
            // Without a filter view only the fields are assigned, and neither adapter is notified.
            if (placesFilterView != null)
            {
                PlacesCategoriesAdapter placesCategoriesAdapter = placesFilterView.filterAdapter;
                placesCategoriesAdapter.setItems(list);
                placesCategoriesAdapter.selectedItems = hashSet;
                placesCategoriesAdapter.notifyDataSetChanged();
                placesListAdapter.notifyDataSetChanged();
            }
            placeSearchPresenter.pageSize = 20;
            placeSearchPresenter.loadCategoryPlaces();
        }
        String str = placeSearchPresenter.categoryName;
        PlacesLocation location = placeSearchPresenter.location;
        // location is used without a null check, so the presenter must have a location before any
        // filter click arrives.
        ClickFilterInCategoryTrackEvent clickFilterInCategoryTrackEvent = new ClickFilterInCategoryTrackEvent(str, location.getLatitude(), location.getLongitude(), placeSearchPresenter.filters);
        placeSearchPresenter.placeSource.track(clickFilterInCategoryTrackEvent);
    }
}
