package features;

import app.Logger2;
import app.parcel4.StringFormatter;
import app.places.factory.PlacesComponent;
import app.places2.PlacesManagerModel;
import app.places2.PlacesModel;
import calllog.ui.ServiceHelper;
import decorator.Decorator;
import app.network.NetworkStatus;
import app.service2.ServiceFactory;

/**
 * The places model factories: the places model of the recommended places tab is built once, on
 * the first get(), from the places component of the carrier that serves places (the service type
 * PlacesManagerModel reports) and the shared network status.
 */
public final class ContactsFeatures {
    private static final String TAG = "ContactsFeatures";

    private static PlacesModel placesModel;

    private ContactsFeatures() {
    }

    public static synchronized PlacesModel get() {
        if (placesModel == null) {
            placesModel = create(PlacesManagerModel.get().getPlacesServiceType());
        }
        return placesModel;
    }

    /**
     * The places server client of the carrier that serves places, as create() picks it.
     */
    public static ServiceHelper createClient(int placesServiceType) {
        PlacesComponent component = new PlacesComponent(variantOf(placesServiceType));
        return variantOf(placesServiceType) == 1 ? component.createLguClient() : component.createKtClient();
    }

    private static int variantOf(int placesServiceType) {
        return StringFormatter.getServiceCode(placesServiceType) == 2 ? 1 : 0;
    }

    /**
     * Service code 2 is the LGU service, whose clients come from component variant 1; every other
     * type uses the KT clients of variant 0.
     */
    public static PlacesModel create(int placesServiceType) {
        int variant = variantOf(placesServiceType);
        Logger2.debug(TAG, "create places model, variant " + variant);
        PlacesComponent component = new PlacesComponent(variant);
        NetworkStatus networkStatus = (NetworkStatus) Decorator.decorate(new ServiceFactory(1));
        return new PlacesModel(
            placesServiceType,
            component.placesDataSource(),
            component.placeAssistItemDataSource(),
            component.placeCategoryDataSource(),
            component.contextHolder(),
            networkStatus);
    }
}
