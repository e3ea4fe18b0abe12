/*
 * Supplies the places query result for a list position, built from a fixed latitude and longitude
 * and the data source held by the given PlacesModel.
 */
package app.places2;

import app.place.model.PlacesQueryResult;
import app.places.PlacesDataMapper;
import app.places.RecommendedPlacesSource;

public final class ItemProvider implements ItemSource {
   public final double latitude;
   public final double longitude;
   public final PlacesModel source;

   public ItemProvider(PlacesModel source, double latitude, double longitude) {
      this.source = source;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final PlacesQueryResult get(int position) {
      // Casts the model's source to PlacesDataMapper, so a source of any other type fails here
      // with ClassCastException; the coordinates are passed on as longitude, then latitude.
      PlacesDataMapper mapper = (PlacesDataMapper)this.source.placesDataSource;
      double latitude = this.latitude;
      double longitude = this.longitude;
      return PlacesDataMapper.toPlacesResult(new RecommendedPlacesSource(mapper, longitude, latitude, position));
   }
}
