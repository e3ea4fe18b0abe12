package settings2;

/**
 * The source of place categories of one carrier's places service (app.places.PlaceCategoryDataSource);
 * PlacesModel holds it for the category lists.
 */
public interface PlaceCategoryDataSource {
}
