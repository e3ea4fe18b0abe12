/*
 * Chooses the dialpad button setup for a flavor in which isVolteEnabled switches two things: the
 * left frame shows either a video-call icon or a voicemail icon, and the center shows either a
 * voice/RTT pair or a voice/video pair. createButtonItem builds a fresh ButtonItem.
 * bindCenterButton and getLeftFrameIcon write into the shared buttonItem, so that item must be
 * assigned before either runs. Each icon lookup fills an ImsVideoCallData, resolves a display name
 * with a blocking one-second query, and asks the IMS UI manager for the icon. loadVideoIcon and
 * queryCallIcon store the returned style in carrierType, which the label methods read afterwards,
 * and wasVolteEnabled carries the flag from one bind to the next.
 */
package dialpad2

import app.action.ActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.SaLogger
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.delegate.ActionHelperCommon
import buttonconfig.ButtonConfig as ButtonItem
import dialpad3.DialpadPresenterInjectData
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class BaseDialpadButtonHelper(injectData: DialpadPresenterInjectData) : DialpadButtonHelper2(injectData) {

    /**
     * Flag value seen by the previous bindCenterButton. It starts false, so the first bind with
     * the flag on marks the item changed.
     */
    var wasVolteEnabled = false

    override fun getLeftFrameIcon(number: String, phoneSimSlotId: Int): TintedIcon? {
        // The cover screen takes the video path even with the flag off. The voicemail branch sets
        // its flags on the shared buttonItem even when called from createButtonItem for a new
        // item.
        return if (isVolteEnabled || isFlipCoverScreen) {
            buttonItem.isVoicemailMode = false
            // connected is passed as isUsaCarrier, whereas DialpadButtonHelper.getLeftFrameIcon
            // passes true.
            loadVideoIcon(number, isUsaCarrier, phoneSimSlotId)
        } else {
            buttonItem.isVoicemailMode = true
            buttonItem.isVoicemailIcon = true
            TintedIcon(R.drawable.phone_keypad_volte_att_ic_vm, R.color.dialpad_button_right_icon_tint_color)
        }
    }

    final override fun isLeftFrameLongClickable(): Boolean {
        // Long click needs the inherited conditions plus the flag. Being final, subclasses keep
        // this rule.
        return super.isLeftFrameLongClickable() && isVolteEnabled
    }

    override fun createButtonItem(number: String, availability: Boolean, simSlotId: Int): ButtonItem {
        val buttonItem = ButtonItem(number.isNotEmpty())
        // getLeftFrameIcon runs before the label and carrierType copy because loadVideoIcon
        // refreshes carrierType on the way.
        if (isVolteEnabled) {
            buttonItem.leftFrameIcon = getLeftFrameIcon(number, simSlotId)
            buttonItem.rightLabel = getRightLabel()
            buttonItem.carrierType = carrierType
            buttonItem.isHideLeftFrame = isHideLeftFrame()
        } else {
            // Availability is queried once and reused, so the icon and count queries see the same
            // value.
            val videoCallAvailable = isVideoCallAvailable(number)
            buttonItem.secondaryIcon = queryCallIcon(simSlotId, videoCallAvailable)
            buttonItem.iconOrCount = queryCallCount(simSlotId, videoCallAvailable)
            buttonItem.isVoicemailMode = true
        }
        buttonItem.isLeftFrameLongClickable = isLeftFrameLongClickable()
        return buttonItem
    }

    override fun bindCenterButton(number: String, phoneSimSlotId: Int) {
        val volteEnabled = isVolteEnabled
        // A change of the flag since the last bind marks the item changed. The stored value is
        // updated only at the end, after binding.
        if (wasVolteEnabled != volteEnabled) {
            buttonItem.mIsChanged = true
        }
        when {
            isFlipCoverScreen -> bindCallButton()
            volteEnabled -> bindVolteCallButton()
            else -> bindVideoCallButton(phoneSimSlotId, number)
        }
        wasVolteEnabled = volteEnabled
    }

    fun bindVideoCallButton(phoneSimSlotId: Int, number: String) {
        val buttonItem = buttonItem
        buttonItem.primaryIcon = injectData.modelSet.getImsUiManager().getCarrierIcon(getSlotIndex(), simIndex)
        buttonItem.primaryLabel = R.string.voice_call
        val videoCallAvailable = isVideoCallAvailable(number)
        buttonItem.secondaryIcon = queryCallIcon(phoneSimSlotId, videoCallAvailable)
        buttonItem.secondaryLabel = getSecondaryLabel()
        buttonItem.iconOrCount = queryCallCount(phoneSimSlotId, videoCallAvailable)
    }

    /**
     * Builds a size-level-5 request with connected taken from isUsaCarrier and returns the icon
     * field of the returned TintedIcon. Unlike queryCallIcon, it leaves carrierType untouched.
     */
    fun queryCallCount(phoneSimSlotId: Int, isVideoCallAvailable: Boolean): Int {
        val videoCallData = ImsVideoCallData("", 5).apply {
            connected = isUsaCarrier
            hold = false
            slotId = getSlotIndex()
            ringing = isVideoCallAvailable
            // phoneSimSlotId serves as the contact id. blockingGet holds the caller for up to one
            // second, and a timeout or error yields an empty name.
            displayName = injectData.modelSet.getContactListModel().queryById(phoneSimSlotId.toLong())
                    .subscribeOn(Schedulers.io())
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem("")
                    .map { it as String }
                    .blockingGet()
        }
        val iconInfo = injectData.modelSet.getImsUiManager().getDialerVideoCallIcon(videoCallData)
        return iconInfo.icon.icon
    }

    fun queryCallIcon(phoneSimSlotId: Int, isVideoCallAvailable: Boolean): TintedIcon? {
        val videoCallData = ImsVideoCallData("", getSizeLevel())
        videoCallData.ringing = isVideoCallAvailable
        // simIndex 2 marks the request as hold. Any other value clears it.
        videoCallData.hold = simIndex == 2
        videoCallData.connected = isUsaCarrier
        videoCallData.slotId = getSlotIndex()
        videoCallData.displayName = injectData.modelSet.getContactListModel().queryById(phoneSimSlotId.toLong())
                .subscribeOn(Schedulers.io())
                .timeout(1000L, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map { it as String }
                .blockingGet()
        val iconInfo = injectData.modelSet.getImsUiManager().getDialerVideoCallIcon(videoCallData)
        // The stored style is what getSecondaryLabel and getRightLabel read after this call.
        carrierType = iconInfo.iconStyle
        return iconInfo.icon
    }

    /**
     * Same request shape as queryCallIcon with size level 4. The name lookup is keyed by slotId
     * and runs for every id, whereas DialpadButtonHelper.loadVideoIcon skips ids of 0 or less.
     */
    final override fun loadVideoIcon(number: String, connected: Boolean, slotId: Int): TintedIcon? {
        val imsVideoCallData = ImsVideoCallData("", 4)
        imsVideoCallData.connected = connected
        imsVideoCallData.hold = simIndex == 2
        imsVideoCallData.slotId = getSlotIndex()
        imsVideoCallData.ringing = isVideoCallAvailable(number)
        imsVideoCallData.displayName = injectData.modelSet.getContactListModel().queryById(slotId.toLong())
                .subscribeOn(Schedulers.io())
                .timeout(1000L, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map { it as String }
                .blockingGet()
        val iconInfo = injectData.modelSet.getImsUiManager().getDialerVideoCallIcon(imsVideoCallData)
        carrierType = iconInfo.iconStyle
        return iconInfo.icon
    }

    final override fun getPrimaryLabel(): Int {
        return R.string.voice_call
    }

    final override fun getSecondaryLabel(): Int {
        // DUO style yields the lazily held duo_call id. Any other style, INVALID included, yields
        // video_call.
        return when (carrierType) {
            CallIconStyle.DUO -> getLazyValue()
            else -> R.string.video_call
        }
    }

    override fun getLayoutType(): Int {
        // The layout is 20 off the cover screen and 0 on it, whatever the flag says.
        return if (!isFlipCoverScreen) {
            20
        } else {
            0
        }
    }

    override fun getRightLabel(): Int {
        // Flag off gives the visual voicemail label, which pairs with the voicemail icon from
        // getLeftFrameIcon.
        return if (isVolteEnabled) {
            when (carrierType) {
                CallIconStyle.DUO -> getLazyValue()
                else -> return R.string.video_call
            }
        } else R.string.visual_voice_mail_label
    }

    override fun isCallAllowed(uiActionHandler: ActionHelperCommon, actionData: ActionData): Boolean {
        // Only the flag decides. When it is off, a detail log carrying the operator code is sent
        // and action 50 runs before the call is refused.
        if (isVolteEnabled) {
            return true
        }
        SaLogger.sendDetailLog("113", "3403", CscFeatureUtil.getOperatorCode())
        uiActionHandler.executeAction(50, actionData)
        return false
    }

    final override fun isHideLeftFrame(): Boolean {
        // With the flag off and no cover screen, the frame stays visible to carry the voicemail
        // icon. Otherwise the inherited rule decides.
        return if (!isVolteEnabled && !isFlipCoverScreen) {
            false
        } else {
            super.isHideLeftFrame()
        }
    }
}
