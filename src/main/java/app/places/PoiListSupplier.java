/*
 * Defers a call that returns a PoiListInfo until get runs.
 */
package app.places;

import com.samsung.android.dialer.places.serviceclient.kt.data.PoiListInfo;

public interface PoiListSupplier {
    PoiListInfo get();
}
