/*
 * Implements PlaceAssistItemDataSource by holding a ServiceHelper; it declares nothing beyond its
 * constructor.
 */
package app.places;

import calllog.ui.ServiceHelper;

import settings2.PlaceAssistItemDataSource;

public final class PlacesApiWrapper implements PlaceAssistItemDataSource {

    public final ServiceHelper api;

    public PlacesApiWrapper(ServiceHelper serviceHelper) {
        this.api = serviceHelper;
    }

}
