/*
 * Contract for fetching the places query result at a list position.
 */
package app.places2;

import app.place.model.PlacesQueryResult;

public interface ItemSource {
   PlacesQueryResult get(int position);
}
