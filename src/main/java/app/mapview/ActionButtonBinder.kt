/*
 * Binds the call, message and video call buttons of a place's phone entry. bindButtons looks up
 * the call types listed for that phone in the adapter's target map. For each known type it makes
 * the matching ImageView visible and sets a circle icon from the ImsUiManager in the adapter's
 * payload, a content description and a click listener bound to this binder and the phone. The
 * optional PlaceDetailPresenter is consulted only for the video button's orange dot.
 */
package app.mapview
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.calendar.GroupIconBinder
import app.calendar.PhotoShape
import app.dialer.ViewModelAdapter
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.place.model.CallType
import app.place.model.Phone
import com.samsung.android.dialtacts.model.data.CallAppChoice
import dialer.placedetail.PlaceDetailPresenter
import java.util.HashMap
import com.samsung.android.sem.semSetHoverPopupType

class ActionButtonBinder(@JvmField val context: Context, @JvmField val stateProvider: PlaceDetailPresenter?) {

    /**
     * Only ever makes buttons visible: a button whose type is missing from the list keeps whatever
     * visibility it had, and a null list returns before any view is touched.
     */
    fun bindButtons(view: View, phone: Phone, adapter: ViewModelAdapter) {
        // May be null, but each handled type casts it to ImsUiManager, so a list with any handled
        // type needs a non-null payload.
        val host = adapter.payload as CallHost?
        // Button types to show, keyed by the phone entry
        val types = (adapter.target as HashMap<Any?, *>).get(phone) as List<CallType?>?
        if (types == null) {
            return
        }
        for (type in types) {
            val style = PhotoShape.CIRCLE;

            // Null or unhandled entries fall to the empty else branch and are skipped.
            when (type) {
                CallType.MAKE_CALL -> {
                    // The !! throws when the layout lacks this button.
                    val button = view.findViewById<ImageView>(R.id.defaultCarrierCallButton)!!
                    button.setVisibility(View.VISIBLE)
                    val defaultCallIcon = (host as ImsUiManager).getDefaultCallIcon()
                    GroupIconBinder.bindIcon(this.context, button, defaultCallIcon, style)
                    button.setContentDescription(button.getContext().getString(R.string.make_call))
                    button.semSetHoverPopupType(1)
                    button.setOnClickListener(PhoneActionClickListener(this, phone, 1))
                }

                // The SIM 1 and SIM 2 cases reuse defaultCarrierCallButton, so when the list holds
                // several call types the one iterated last sets the icon, description and
                // listener; for example, [MAKE_CALL, MAKE_SIM2_CALL] leaves the SIM 2 icon and
                // listener code 2.
                CallType.MAKE_SIM1_CALL -> {
                    val button = view.findViewById<ImageView>(R.id.defaultCarrierCallButton)!!
                    button.setVisibility(View.VISIBLE)
                    val simCallIcon = (host as ImsUiManager).getSimCallIcon(0, 1)
                    GroupIconBinder.bindIcon(this.context, button, simCallIcon, style)
                    button.setContentDescription(button.getContext().getString(R.string.make_call) + ", " + button.getContext()
                        .getString(R.string.first_sim_name
                        ))
                    button.semSetHoverPopupType(1)
                    button.setOnClickListener(PhoneActionClickListener(this, phone, 0))
                }

                CallType.MAKE_SIM2_CALL -> {
                    val button = view.findViewById<ImageView>(R.id.defaultCarrierCallButton)!!
                    button.setVisibility(View.VISIBLE)
                    val simCallIcon = (host as ImsUiManager).getSimCallIcon(1, 1)
                    GroupIconBinder.bindIcon(this.context, button, simCallIcon, style)
                    button.setContentDescription(button.getContext().getString(R.string.make_call) + ", " + button.getContext().getString(R.string.second_sim_name))
                    button.semSetHoverPopupType(1)
                    button.setOnClickListener(PhoneActionClickListener(this, phone, 2))
                }

                CallType.SEND_MESSAGE -> {
                    val button = view.findViewById<ImageView>(R.id.defaultCarrierMessageButton)!!
                    button.setVisibility(View.VISIBLE)
                    // Unlike the video case, the number is passed on as is, even when null.
                    val number = phone.phoneNumber
                    val messageIcon = (host as ImsUiManager).getMessageIcon(number, 1, -1)
                    GroupIconBinder.bindIcon(this.context, button, messageIcon, style)
                    button.setContentDescription(button.getContext().getString(R.string.business_hub_send_text_message))
                    button.semSetHoverPopupType(1)
                    button.setOnClickListener(PhoneActionClickListener(this, phone, 3))
                }

                CallType.MAKE_VIDEO_CALL -> {
                    val button = view.findViewById<ImageView>(R.id.videoCallButton)!!
                    button.setVisibility(View.VISIBLE)
                    // A missing number is replaced by an empty string before ImsVideoCallData is
                    // built.
                    val number = phone.phoneNumber ?: ""
                    val videoCallData: ImsVideoCallData?
                    videoCallData = ImsVideoCallData(number, 1)
                    val videoCallIcon = (host as ImsUiManager).getVideoCallIcon(videoCallData)
                    val icon = videoCallIcon.icon
                    val iconStyle = videoCallIcon.iconStyle
                    val isChooser = iconStyle == CallAppChoice.CHOOSER
                    // The orange dot shows only when the icon style is CHOOSER and a presenter
                    // exists and reports shouldShowOrangeDot; with no presenter it is false.
                    val showOrangeDot = isChooser && (if (stateProvider != null
                        ) stateProvider.shouldShowOrangeDot()
                    else
                        false)
                    GroupIconBinder.bindIcon(this.context, button, icon, style)
                    button.setContentDescription(button.getContext().getString(R.string.ims_ip_call))
                    button.semSetHoverPopupType(1)
                    // Unlike the other buttons, the video button uses PhoneIconClickListener,
                    // which is handed the orange-dot decision, the button itself twice, and the
                    // icon.
                    button.setOnClickListener(PhoneIconClickListener(showOrangeDot, button, button, icon, this, phone))
                }

                else -> {}
            }
        }
    }
}
