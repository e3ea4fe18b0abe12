package ims.videocall

import android.content.Context
import app.Logger2
import app.beldenia.BeldeNiaState
import app.beldenia.DuoUiVideoCall
import app.contact.update.CallModelUiManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the operator video call styles of the IMS UI (ATT and Can in VideoCallIconProvider, VTR):
 * the common IMS video call rules plus the Duo (BeldeNia) handler, the Duo state last resolved for
 * each number, and the two dialog launchers. Either launcher may be null, and a null launcher
 * skips the popups that need it.
 */
abstract class AbstractVideoCallStyle(
    context: Context,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    val beldeNiaHandler: DuoUiVideoCall,
    val initialUsePopupHandler: ImsDialogLauncher?,
    val errorPopupHandler: ImsDialogLauncher?
) : ImsVideoCallCommon(context, imsManagerDependency, callModelUiManager) {

    /**
     * Keyed by the callee's number. Only DYNAMIC_DUO_ON sends a click to Duo; a number with no
     * entry takes the IMS path.
     */
    val duoStateByNumber = ConcurrentHashMap<String, BeldeNiaState>()

    /** Read once at construction, so a later change of the feature is not seen by this instance. */
    val beldeNiaEnabled = CscFeatureUtil.isBeldeNia()

    /**
     * Set when the dialer shows an empty number with Duo installed; while it is set the dialer's
     * video button does not offer the Duo icon.
     */
    val initialPopupShown = AtomicBoolean(false)

    /** The dialer's video button icon of the default style: active, enabled or disabled. */
    fun getDefaultDialerVideoCallIcon(slotId: Int, isVideoButtonAvailable: Boolean, isActive: Boolean): VideoCallIconData =
        getVideoButtonIcon(slotId, isVideoButtonAvailable, isActive)

    /**
     * The ATT video call icon: the Wi-Fi icon while Wi-Fi video calling is possible, otherwise the
     * common video call icon.
     */
    fun getVideoCallAttIcon(imsType: Int, slotId: Int): VideoCallIconData {
        Logger2.debug(TAG, "getVideoCallAttIcon imsType : $imsType, mBeldeNiaEnabled : $beldeNiaEnabled")
        if (isWifiVideoCallingPossible(slotId)) {
            val iconData = VideoCallIconData(
                TintedIcon(R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global, R.color.ims_video_call_detail_icon_color),
                CallAppChoice.DEFAULT_PHONE
            )
            iconData.isVisible = true
            return iconData
        }
        return getVideoCallIcon(imsType, slotId)
    }

    /** The dialer's video button: same rule as the common style, under the name the styles call. */
    open fun isDialerVideoButtonAvailable(number: String?, numbers: ArrayList<*>, imsUiType: Int, slotId: Int): Boolean =
        isDialerVideoButtonAvailable2(number, numbers, imsUiType, slotId)

    companion object {
        private const val TAG = "RCS-ImsUiVideoCallStyle"
    }
}
