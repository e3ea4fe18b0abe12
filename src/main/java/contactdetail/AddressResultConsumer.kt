/*
 * Handles the result bundle of an address action for one contact data row. A result_code of 0
 * deletes the row through the presenter. A result_code of 1 builds a set-place intent for the row,
 * launches it from the fragment and then deletes the row. Any other code is ignored.
 */
package contactdetail

import android.os.Bundle
import app.di.ContactDetailContract.Presenter as ContactDetailBinder
import cardlistener.PlacesCardViewListener
import com.samsung.android.dialer.R
import java.util.function.Consumer
import logging.LogHelper

class AddressResultConsumer(
    val dataId: Long,
    val placesData: PlacesCardViewListener,
) : Consumer<Bundle> {
    override fun accept(bundle: Bundle) {
        when (bundle.getInt("result_code")) {
            0 -> {
                LogHelper.logWithId("delete address. data id: ", "PlacesCardViewListener", dataId)
                (placesData.binder as ContactDetailBinder).deleteData(3, dataId, false)
            }
            1 -> {
                LogHelper.logWithId("migrate address. data id: ", "PlacesCardViewListener", dataId)
                // If building or launching the intent throws, deleteData is never reached, so the
                // row is kept and a missing-app toast is shown.
                try {
                    (placesData.binder as ContactDetailBinder).createSetPlaceIntent(dataId).let { intent ->
                        (placesData.fragment as ContactDetailFragment).launchIntent(intent)
                        (placesData.binder as ContactDetailBinder).deleteData(3, dataId, false)
                    }
                } catch (e: Exception) {
                    (placesData.fragment as ContactDetailFragment).showToast(R.string.quickcontact_missing_app, 1)
                }
            }
            else -> {
                // do nothing
            }
        }
    }
}
