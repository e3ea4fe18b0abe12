/*
 * Fetches the place theme list through ServiceHelper.queryRest, using the base URL from its
 * ProviderConfig. Each theme becomes a PlaceCategory holding a local index, the theme code and the
 * theme name. A missing layer in the response, or a GeoException from the call, yields an empty
 * list instead of an error.
 */
package app.places;

import app.Logger2;
import app.geo.GeoException;
import app.place.model.PlaceCategory;

import calllog.ui.ServiceHelper;

import com.samsung.android.dialer.places.serviceclient.kt.data.CategoryListInfo;

import app.provider.ProviderConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceCategoryDataSource implements settings2.PlaceCategoryDataSource {
    public final ServiceHelper api;

    public PlaceCategoryDataSource(ServiceHelper serviceHelper) {
        this.api = serviceHelper;
    }

    /**
     * Returns the categories in response order, with duplicates kept. Exceptions other than
     * GeoException reach the caller.
     */
    public final List getCategories() {
        try {
            ServiceHelper serviceHelper = this.api;
            // The config is cast to ProviderConfig. The URL is its base URL followed by the fixed
            // theme-list path, and the body argument is an empty string.
            CategoryListInfo categoryListInfo = (CategoryListInfo) serviceHelper.queryRest("categories", "GET",
                    ((ProviderConfig) serviceHelper.config).getBaseUrl().concat("/v2/search/themelist"), "", CategoryListInfo.class);
            // The response, its data and its theme list can each be null, and any of these gives
            // an immutable empty list.
            if (categoryListInfo == null || categoryListInfo.getData() == null || categoryListInfo.getData().getTheme_list() == null) {
                return Collections.emptyList();
            }
            // A mutable list, unlike the empty results returned on the other paths.
            List<PlaceCategory> categories = new ArrayList<>();
            for (CategoryListInfo.Theme theme : categoryListInfo.getData().getTheme_list()) {
                // Map the server theme code to the local category type
                int index;
                switch (theme.getThemeCode()) {
                    case "TC000000000001":
                        index = 19;
                        break;
                    case "TC000000000002":
                        index = 5;
                        break;
                    case "TC000000000003":
                        index = 2;
                        break;
                    case "TC000000000004":
                        index = 7;
                        break;
                    case "TC000000000005":
                        index = 18;
                        break;
                    case "TC000000000006":
                        index = 20;
                        break;
                    case "TC000000000007":
                        index = 22;
                        break;
                    case "TC000000000008":
                        index = 11;
                        break;
                    case "TC000000000009":
                        index = 23;
                        break;
                    case "TC000000000010":
                        index = 8;
                        break;
                    case "TC000000000011":
                        index = 9;
                        break;
                    // A code not listed here gets index 0 but is still added with its own code and
                    // name.
                    default:
                        index = 0;
                        break;
                }
                String themeCode = theme.getThemeCode();
                String themeName = theme.getThemeName();
                categories.add(new PlaceCategory(index, themeCode, themeName));
            }
            return categories;
        } catch (GeoException e) {
            // The error is logged and then handled like an empty response.
            Logger2.logError("PlaceCategoryKtDataSource", "getCategories - " + e);
            return Collections.emptyList();
        }
    }
}
