/*
 * Handles taps on a place's phone actions, where the action code given at construction picks one
 * of three call requests or a text message to the number in phoneData. Each path needs the owner's
 * stateProvider, its placeDetail and the phone number, and does nothing when any of them is null.
 * The call paths log the call through the presenter before handing a Callee to the
 * PlaceDetailFragment. The message path instead records a tracking event and a NearbyLogging entry
 * before asking CallModelUiManager to send the message.
 */
package app.mapview

import app.nearby.logging.NearbyLogging
import android.app.Activity
import android.view.View
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import analytics.events.DetailClickMessageTrackEvent
import app.place.model.Phone as PhoneData
import app.place.model.PlaceDetail
import app.place.model.PlaceDetailQuery
import app.dialer.listeners3.PlaceDetailFragment
import app.places2.ListDataLoader as PlacesService

/**
 * The presenter is read from owner at click time rather than kept here, so a tap made while
 * stateProvider is null does nothing.
 */
class PhoneActionClickListener(
    @JvmField val owner: ActionButtonBinder,
    @JvmField val phoneData: PhoneData,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Actions 0, 1 and 2 run the same steps and differ only in the last argument passed to
        // placeCall (0, null and 1); any other value, such as 3, sends a message.
        when (action) {
            0 -> {
                val presenter = owner.stateProvider
                if (presenter != null) {
                    // owner.context is cast to Activity to read multi-window mode, so this path
                    // expects an Activity context; the flag is passed on to logCall.
                    val inMultiWindowMode = (owner.context as Activity).isInMultiWindowMode
                    val placeDetail = presenter.placeDetail as PlaceDetail?
                    if (placeDetail != null) {
                        val phoneNumber = phoneData.number
                        if (phoneNumber != null) {
                            // Logging comes before the call request, and the Callee carries only
                            // the number, with its other fields null or false.
                            presenter.logCall(placeDetail, phoneNumber, inMultiWindowMode)
                            val callee = Callee(phoneNumber, null, null, null, false, null)
                            (presenter.view as PlaceDetailFragment).placeCall(
                                presenter.callModelUiManager as CallModelUiManager,
                                callee,
                                0
                            )
                        }
                    }
                }
            }

            // Same checks and logging as action 0; only the final placeCall argument is null here.
            1 -> {
                val presenter = owner.stateProvider
                if (presenter != null) {
                    val inMultiWindowMode = (owner.context as Activity).isInMultiWindowMode
                    val placeDetail = presenter.placeDetail as PlaceDetail?
                    if (placeDetail != null) {
                        val phoneNumber = phoneData.number
                        if (phoneNumber != null) {
                            presenter.logCall(placeDetail, phoneNumber, inMultiWindowMode)
                            val callee = Callee(phoneNumber, null, null, null, false, null)
                            (presenter.view as PlaceDetailFragment).placeCall(
                                presenter.callModelUiManager as CallModelUiManager,
                                callee,
                                null
                            )
                        }
                    }
                }
            }

            // Same checks and logging as action 0; only the final placeCall argument is 1 here.
            2 -> {
                val presenter = owner.stateProvider
                if (presenter != null) {
                    val inMultiWindowMode = (owner.context as Activity).isInMultiWindowMode
                    val placeDetail = presenter.placeDetail as PlaceDetail?
                    if (placeDetail != null) {
                        val phoneNumber = phoneData.number
                        if (phoneNumber != null) {
                            presenter.logCall(placeDetail, phoneNumber, inMultiWindowMode)
                            val callee = Callee(phoneNumber, null, null, null, false, null)
                            (presenter.view as PlaceDetailFragment).placeCall(
                                presenter.callModelUiManager as CallModelUiManager,
                                callee,
                                1
                            )
                        }
                    }
                }
            }

            else -> {
                // Send a message to the place's number
                val presenter = owner.stateProvider
                // Unlike the call paths, this one does not read multi-window mode or call logCall;
                // it reports the tap through the presenter's tracker.
                if (presenter != null) {
                    val placeDetail = presenter.placeDetail as PlaceDetail?
                    if (placeDetail != null) {
                        val callPhoneNumber = phoneData.number
                        if (callPhoneNumber != null) {
                            val detailClickMessageTrackEvent = DetailClickMessageTrackEvent(
                                presenter.query as PlaceDetailQuery, placeDetail, callPhoneNumber
                            )
                            (presenter.tracker as PlacesService).track(detailClickMessageTrackEvent)
                            NearbyLogging.sendLog(5016)
                            val fragment = presenter.view as PlaceDetailFragment
                            val callModelUiManager = presenter.callModelUiManager as CallModelUiManager
                            // The message goes to the raw number from phoneData, using the
                            // fragment's context.
                            callModelUiManager.sendMessage(fragment.context, callPhoneNumber)
                        }
                    }
                }
            }
        }
    }
}
