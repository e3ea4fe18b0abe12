package settings2;

/**
 * The source of place search results of one carrier's places service (PlacesDataMapper for the
 * KT and LGU servers); PlacesModel holds it for its searches.
 */
public interface PlacesDataSource {
}
