package app.places;

import app.Logger2;
import app.geo.GeoException;
import app.place.model.PlacesFilter;
import app.place.model.PlacesQueryResult;
import app.place.model.SortOrder;

import calllog.ui.ServiceHelper;

import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo;

import exception.WrappedException;

import poi.PlaceMapperKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import settings2.PlacesDataSource;

public final class PlacesDataMapper implements PlacesDataSource {
    public final ServiceHelper api;

    public PlacesDataMapper(ServiceHelper serviceHelper) {
        this.api = serviceHelper;
    }

    /**
     * Returns "RANK" if any filter has type SortOrder.RANK, otherwise "DIS", also for an empty
     * set. The mapper argument is not read.
     */
    // The places presenters pass their selected filter ids (strings), so an element is either a
    // PlacesFilter or the id of one: a RANK filter, or the id "RANK".
    public static final String resolveRankType(PlacesDataMapper dataMapper, Set<?> set) {
        return set.stream().anyMatch(filter -> filter instanceof PlacesFilter ? ((PlacesFilter) filter).getType() == SortOrder.RANK : SortOrder.RANK.name().equals(String.valueOf(filter))) ? "RANK" : "DIS";
    }

    /**
     * A null POI list gives an empty result with total 0. Otherwise the total comes from the
     * server, not from the mapped count. GeoException is logged, then rethrown wrapped.
     */
    public static PlacesQueryResult toPlacesResult(PoiListSupplier supplier) {
        ArrayList places = new ArrayList<>();
        try {
            PoiListInfo poiList = supplier.get();

            List<PoiListInfo.Poi> list = poiList.getData().getPoiList();
            if (list == null) {
                return new PlacesQueryResult(places, 0);
            }
            for (PoiListInfo.Poi poi : list) {
                places.add(PlaceMapperKt.toPlace(poi));
            }
            return new PlacesQueryResult(places, poiList.getData().getTotalCount());
        } catch (GeoException e) {
            Logger2.logWarning("PlacesKtDataSource", "getPlacesFromPoiListInfo - " + e.getMessage());
            throw new WrappedException(e);
        }
    }
}
