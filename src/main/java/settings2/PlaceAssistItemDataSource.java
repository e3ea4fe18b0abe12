package settings2;

/**
 * The source of search assist (auto-complete) items of one carrier's places service
 * (PlacesApiWrapper); PlacesModel holds it for keyword suggestions.
 */
public interface PlaceAssistItemDataSource {
}
