/*
 * Callback that receives the PlacesFilter of a clicked item.
 */
package app.search.result;

import app.place.model.PlacesFilter;

public interface ClickListener {
    void onItemClick(PlacesFilter placesFilter);
}
