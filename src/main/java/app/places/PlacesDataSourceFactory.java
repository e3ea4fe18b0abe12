/*
 * Stores the context, an int places service type and a ServiceHelper for the data source factory,
 * and maps category type strings to PlaceSource values.
 */
package app.places;

import android.content.Context;

import app.util4.ModelNameUtils;

import calllog.ui.ServiceHelper;

import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource;

public final class PlacesDataSourceFactory implements settings2.DataSourceFactory {

    public final Context context;
    public final int placesServiceType;
    public final ServiceHelper api;

    public PlacesDataSourceFactory(int i, ServiceHelper serviceHelper, Context context) {
        ModelNameUtils.throwParameterNullError(i, "placesServiceType");
        this.context = context;
        this.placesServiceType = i;
        this.api = serviceHelper;
    }

    /**
     * Matching is exact and case-sensitive. Null or any unlisted string gives ASSIST. For example,
     * "THEME" gives THEME, while "theme" or "" gives ASSIST.
     */
    public static PlaceSource parseCategoryType(String str) {
        PlaceSource type = PlaceSource.ASSIST;
        if (str != null) {
            switch (str) {
                case "SHORTCUT" -> type = PlaceSource.SHORTCUT;
                case "THEME" -> type = PlaceSource.THEME;
                case "SIMILAR" -> type = PlaceSource.SIMILAR;
                case "CATEGORY" -> type = PlaceSource.CATEGORY;
                case "RECOMMENDED" -> type = PlaceSource.RECOMMENDED;
            }
        }
        return type;
    }
}
