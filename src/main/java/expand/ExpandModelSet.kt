package expand

import android.content.DialogInterface
import rcs.RcsModelImpl
import app.accessibility.AccessibilityDataSource
import app.contact.update.CallModelUiManager
import app.contactdata.ContactListDataSource
import app.device2.DeviceCapabilityApi
import app.dialer.data.DialerPreferenceModel
import app.ims.ImsUiManager
import app.phone.AppServices
import app.rtt.RttModel
import app.sim2.SimModel
import app.telephony.TelephonyModel

/**
 * The models an expanded list row reads (ContextHolder(5) holds one as its target; ExpandViewHelper
 * and ExpandButtonController read it through the row's ContextHolder). Each model is the one the
 * process's model set holds, read from it on use, so nothing is created before a row needs it.
 */
class ExpandModelSet(val services: AppServices = AppServices.shared) {

    val contactListModel: ContactListDataSource
        get() = services.getContactListModel()

    val simModel: SimModel
        get() = services.getSimModel() as SimModel

    val imsUiManager: ImsUiManager
        get() = services.getImsUiManager()

    val callModelUiManager: CallModelUiManager
        get() = services.getCallModelUiManager()

    val telephonyModel: TelephonyModel
        get() = services.getTelephonyModel() as TelephonyModel

    /** The call state is what the telephony model observes. */
    val callStateModel: TelephonyModel
        get() = services.getTelephonyModel() as TelephonyModel

    val rttModel: RttModel
        get() = services.getRttModel() as RttModel

    val preferenceModel: DialerPreferenceModel
        get() = services.getPreferenceModel()

    val deviceCapability: DeviceCapabilityApi
        get() = services.getDeviceCapabilityModel()

    /** Read by ExpandItemView for the TalkBack check (the process's accessibility model). */
    val accessibilityDataSource: AccessibilityDataSource
        get() = services.getAccessibilityModel()

    /** Created on first use by ContextHolder.isCapabilitySupported() and kept here. */
    var capabilityChecker: Any? = null

    /**
     * The RCS state ExpandViewHelper.isVideoCallReady() checks when IMS video calling is off: RCS up
     * and registered, and RCS carrying video (the IMS model's RCS video capability).
     */
    val rcsModel: RcsState by lazy { RcsState(RcsModelImpl(imsUiManager.imsDependency.imsModel)) }

    /** The popups an expanded row has open; ExpandViewHelper.showPopup() closes them before a new one. */
    val popupModel: PopupModel = PopupModel()

    class RcsState(private val rcs: RcsModelImpl) {
        fun isEnabled(): Boolean = rcs.isRcsEnabled()

        fun isVideoShareAvailable(): Boolean = rcs.isVideoCapable()
    }

    /** Keeps the row popups that are showing, so that only one is open at a time. */
    class PopupModel {
        private val shown = ArrayList<java.lang.ref.WeakReference<DialogInterface>>()

        fun add(popup: DialogInterface) {
            shown.add(java.lang.ref.WeakReference(popup))
        }

        fun dismissAll() {
            // A popup already closed or collected is skipped; the list is empty afterwards.
            shown.forEach { it.get()?.dismiss() }
            shown.clear()
        }
    }
}
