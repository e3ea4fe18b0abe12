/*
 * Handles a tap on a place's phone icon. It first clears the orange-dot hint when one is shown,
 * then tracks the tap and passes a request for the place's number to ImsUiManager.onClickVtButton.
 * The presenter comes from the owner at click time; without it, its placeDetail or the number,
 * only the orange-dot step can run.
 */
package app.mapview

import app.nearby.logging.NearbyLogging
import android.view.View
import android.widget.ImageView
import app.contact.update.Callee
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.calendar.PhotoShape
import app.calendar.GroupIconBinder
import analytics.events.DetailCallPhoneIconTrackEvent
import app.ims.EntryPoint
import app.ims.ImsUiManager as ImsUiController
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import app.place.model.Phone as PhoneData
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.dialer.listeners3.PlaceDetailFragment
import app.dialer.data.DialerPreferenceModel
import app.places2.ListDataLoader as PlacesService

class PhoneIconClickListener(
    @JvmField val showOrangeDot: Boolean,
    @JvmField val iconView: ImageView,
    @JvmField val photoView: ImageView?,
    @JvmField val tintedIcon: TintedIcon,
    @JvmField val owner: ActionButtonBinder,
    @JvmField val phoneData: PhoneData
) : View.OnClickListener {

    override fun onClick(view: View) {
        val tintedIcon = tintedIcon
        val phoneData = phoneData
        val imageView = photoView
        val presenter = owner.stateProvider
        // With showOrangeDot set, photoView must not be null: the photo is redrawn from tintedIcon
        // in a circle, and ocp_show_orange_dot is stored as false only when a presenter exists.
        if (showOrangeDot) {
            val context = iconView.context
            GroupIconBinder.bindIcon(context, imageView!!, tintedIcon, PhotoShape.CIRCLE)
            if (presenter != null) {
                (presenter.preferences as DialerPreferenceModel).putBoolean("ocp_show_orange_dot", false)
            }
        }
        // This block runs whether or not the orange-dot step ran.
        if (presenter != null) {
            val placeDetail = presenter.placeDetail as PlaceDetail?
            if (placeDetail != null) {
                val phoneNumber = phoneData.number
                if (phoneNumber != null) {
                    val detailCallPhoneIconTrackEvent = DetailCallPhoneIconTrackEvent(
                        presenter.query as PlaceDetailQuery, placeDetail, phoneNumber
                    )
                    (presenter.tracker as PlacesService).track(detailCallPhoneIconTrackEvent)
                    NearbyLogging.sendLog(5017)
                    val fragment = presenter.view as PlaceDetailFragment
                    val imsUiManager = presenter.imsUiManager as ImsUiManager
                    val name = placeDetail.name
                    val activity = fragment.activity
                    // The tap is tracked even when fragment.getActivity() returns null, but the call is
                    // requested only when it returns an activity.
                    if (activity != null) {
                        // The request carries photoView, the activity and a Callee holding only
                        // the number; the place name and EntryPoint.NONE are set on it before
                        // onClickVtButton.
                        val data = ImsClickVtButtonData(
                            imageView,
                            activity,
                            Callee(phoneNumber, null, null, null, false, null)
                        )
                        data.name = name
                        data.entryPoint = EntryPoint.NONE
                        imsUiManager.onClickVtButton(data)
                    }
                }
            }
        }
    }
}
