package app.callbacks

import app.dialer.listeners3.PlaceDetailFragment
import dialer.placedetail.PlaceDetailPresenter

/**
 * A place photo the photo pager loaded in the background (ContactBackgroundTask kind 11, the photo's bytes): kind 2,
 * the only one built (PhotoPagerAdapter), keeps the bytes in the presenter's photo cache under the photo's URI, so the
 * page shows them at once the next time, and shows them on the pager's page [position].
 */
class PhotoLoadCallback(
    val presenter: PlaceDetailPresenter,
    val photoUri: String,
    val position: Int,
    val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        val bytes = result as ByteArray
        (presenter.phoneNumber as HashMap<String, ByteArray?>)[photoUri] = bytes
        (presenter.host as PlaceDetailFragment).loadPhoto(position, bytes)
    }
}
