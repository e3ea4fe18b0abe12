/*
 * Builds a mixed suggestion list for a keyword: keyword suggestions from the autocomplete API come
 * first, then up to three POIs near the given coordinates. Entries are told apart by slot, 1 for a
 * keyword and 0 for a place. A GeoException from either request is logged and stops the work, and
 * whatever was collected up to that point is returned.
 */
package app.places2

import app.Logger2
import app.place.model.CallInfo
import app.places.PlaceAssistItemKtDataSource
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import app.geo.GeoException
import java.util.ArrayList
import java.util.concurrent.Callable

class AutoCompleteAssistCallable(
    val repository: PlacesModel,
    val keyword: String?,
    val latitude: Double,
    val longitude: Double
) : Callable<Any?> {
    override fun call(): Any? {
        // A null keyword is sent to both requests as an empty string.
        val safeKeyword = keyword ?: ""
        val dataSource = repository.placeAssistItemDataSource as PlaceAssistItemKtDataSource
        val result = ArrayList<CallInfo>()

        try {
            // If this request throws a GeoException, the POI request is skipped and the result is
            // empty.
            val autoCompleteInfo = dataSource.api.getAutoCompleteList(safeKeyword).data

            // A null at any level adds no keyword entries; each keyword fills both address and
            // phoneNumber.
            autoCompleteInfo?.data?.row?.keyword?.forEach {
                result.add(
                    CallInfo().apply {
                        address = it
                        phoneNumber = it
                        slot = 1
                    }
                )
            }

            val count = 3

            val service = dataSource.api

            val poiList = service.getPoiList(
                safeKeyword,
                "RANK",
                latitude,
                longitude,
                1,
                PlaceSource.SHORTCUT
            ).data.poiList

            // Keeps at most the first three POIs: ten returned gives three entries, two gives two,
            // and a null list adds nothing.
            poiList?.take(count)?.forEach { item ->
                result.add(
                    CallInfo().apply {
                        slot = 0
                        // Readers must use this field mapping: poiId goes into displayName, the
                        // name into phoneNumber and contactName, bizTypeName into label, and
                        // categoryCd into photoUri.
                        displayName = item.poiId
                        phoneNumber = item.name
                        contactName = item.name
                        label = item.bizTypeName
                        photoUri = item.categoryCd
                    }
                )
            }

        } catch (e: GeoException) {
            // Only GeoException is caught here; any other exception leaves call() uncaught.
            Logger2.v(
                "PlaceAssistItemKtDataSource",
                "getSearchAssists, poiListInfo - ${e.message}"
            )
        }

        return result
    }
}
