/*
 * Builds the dialpad's side and center buttons. createButtonItem assembles a ButtonConfig from the
 * left icon, right label, icon style and frame flags, and arms videoCallPending from its
 * capability argument for requestVideoCapability to consume. When available is true, the left
 * frame shows the video icon and the right label reads video call, or the lazy label for the DUO
 * style; otherwise a message icon and label are used. VoLTE without the flip cover screen selects
 * the VoLTE center button and layout 20.
 */
package dialpad2

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.SaLogger
import app.action.ActionData
import app.delegate.ActionHelperCommon
import app.ims.ImsUiManager
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.text.DebugLog
import buttonconfig.ButtonConfig as DialpadButtonItem
import dialpad3.DialpadPresenterInjectData

open class DialpadButtonHelper2(injectData: DialpadPresenterInjectData) :
    DialpadButtonHelper(injectData) {

    @JvmField
    var isUsaCarrier: Boolean

    @JvmField
    var videoCallPending = false

    final override fun isVideoCallAvailable(number: String): Boolean {
        val available =
            injectData.modelSet.getImsUiManager().isDialerVideoButtonAvailable(number, getSizeLevel(), getSlotIndex())
        DebugLog.logBoolean("isVideoCallAvailable : ", "DialpadButtonHelperUSA", available)
        return available
    }

    override fun createButtonItem(
        number: String,
        hasCapabilityInformation: Boolean,
        avatarHelper: Int
    ): DialpadButtonItem {
        videoCallPending = hasCapabilityInformation
        // An empty number passes false to the ButtonConfig constructor.
        val item = DialpadButtonItem(number.isNotEmpty())
        item.leftIcon = getLeftFrameIcon(number, avatarHelper)
        item.rightLabel = getRightLabel()
        item.iconStyle = carrierType
        item.hideLeftFrame = isHideLeftFrame()
        item.leftFrameLongClickable = isLeftFrameLongClickable()
        return item
    }

    /**
     * Queries the number's capabilities after a video call was requested; only the video button
     * sends a request. Here the armed request is only consumed.
     */
    open fun requestVideoCapability(number: String?) {
        videoCallPending = false
    }

    override fun bindCenterButton(number: String, slotIndex: Int) {
        // Uses the same condition as getLayoutType, so the center button and the layout type
        // always agree.
        if (isVolteEnabled && !isFlipCoverScreen) {
            bindVolteCallButton()
        } else {
            bindCallButton()
        }
    }

    final override fun onFrameButtonClick(helper: ActionHelperCommon, data: ActionData, resultCode: Int) {
        placeCall(helper, data, resultCode)
    }

    final override fun onMenuClick(
        helper: ActionHelperCommon,
        data: ActionData,
        resultCode: Int
    ): Boolean {
        // With VoLTE on, it logs the event, stores resultCode on data, places the call with tag 31
        // and returns false. With VoLTE off, it does nothing and returns true.
        if (isVolteEnabled) {
            SaLogger.sendDetailLog(
                "113",
                "2313",
                "2"
            )
            data.resultCode = resultCode
            placeCallToTag(helper, data, resultCode, 31)
            return false
        }
        return true
    }

    override fun getLayoutType(): Int =
        if (isVolteEnabled && !isFlipCoverScreen) {
            20
        } else 0

    override fun getRightLabel(): Int =
        if (available) {
            if (carrierType == CallIconStyle.DUO) {
                getLazyValue()
            } else {
                R.string.video_call
            }
        } else {
            R.string.message
        }

    override fun getLeftFrameIcon(number: String, slotIndex: Int): TintedIcon? {
        return if (available) {
            loadVideoIcon(
                number,
                isUsaCarrier, slotIndex
            )
        } else {
            // The message icon uses the helper's own slot from getSlotIndex, not the slotIndex
            // argument that the video icon receives.
            injectData.modelSet.getImsUiManager().getMessageIcon(null, 4, getSlotIndex())
        }
    }

    init {
        val cscCode = CscFeatureUtil.getCscCode()
        // Only the CSC codes "XAA" and "CAN" count as a USA carrier.
        isUsaCarrier = "XAA" == cscCode || "CAN" == cscCode
    }
}
