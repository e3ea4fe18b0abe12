/*
 * Groups the detail, log and photo data sources into one Disposable; dispose only writes a log
 * line and releases none of the three sources.
 */
package app.places2

import app.Logger2
import app.places2.ListDataLoader as LogDataSource
import app.places.PlacesPhotoDataSource
import core.lifecycle.Disposable
import settings2.DataSourceFactory as PlaceDetailSource

class PlaceDetailModel(
    val placeDetailDataSource: PlaceDetailSource,
    val logDataSource: LogDataSource,
    val photoDataSource: PlacesPhotoDataSource
) : Disposable {

    override fun dispose() {
        Logger2.i("PlaceDetailModel", "dispose")
    }
}
