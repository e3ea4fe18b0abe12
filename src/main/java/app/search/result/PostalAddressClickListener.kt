package app.search.result

import android.view.View
import app.dialer.dispatch.CallbackDispatcher
import com.samsung.android.dialer.places.view.widget.PlaceAboutView

/**
 * Click on a place's postal address in the about section: kind 0 is the address row, kind 1 the
 * map container under it. Both open the address on the map through the about view's presenter
 * (CallbackDispatcher tag 28, the same callback the map's own tap handler gets).
 */
class PostalAddressClickListener(
    @JvmField val aboutView: PlaceAboutView,
    @JvmField val postalAddress: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        CallbackDispatcher(aboutView, 28, postalAddress).onPostalAddressClick()
    }
}
