/*
 * Builds and binds the dialpad call-button setup: a left frame (video call or message), a right
 * label, and a center area that is one call button, two per-SIM buttons, or a call/RTT pair. State
 * lives in mutable fields (simIndex, multiSim, manualMode, available, largeMode, carrierType,
 * dimmed) that the presenter sets before asking. loadVideoIcon updates carrierType, available and
 * dimmed from the IMS icon lookup, so the label, long-click and hide methods depend on it having
 * run first. Click handlers turn a SIM slot into an action tag and pass ActionData to an
 * ActionHelperCommon. Subclasses override the open methods to change these choices.
 */
package dialpad2

import app.action.ActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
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
import app.ui2.ScreenUtils
import java.util.concurrent.TimeUnit

open class DialpadButtonHelper(val injectData: DialpadPresenterInjectData) {
    var lastAccount = -1
    var multiSim = false
    var manualMode = false
    /**
     * Gate for video-call features. loadVideoIcon can only lower it, to false when the IMS style
     * is INVALID, and never raises it.
     */
    var available = false
    /**
     * Makes getSizeLevel return 50 instead of 4.
     */
    var largeMode = false
    var dimmed = false
    /**
     * getSlotIndex maps 0 and 1 to those slots and any other value to -1. The value 2 also sets
     * hold in video requests.
     */
    var simIndex = 0
    /**
     * Style from the last IMS icon lookup. It starts INVALID, so labels give video_call until a
     * lookup runs.
     */
    var carrierType = CallIconStyle.INVALID
    /**
     * Shared item that the bind and update methods write into. Reading buttonItem before this is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var buttonViewItem: ButtonItem
    /**
     * True only while the presenter's initButtonView recomputes the config.
     */
    var isInitializing = false
    /**
     * Set by the presenter from IMS message availability for the default slot.
     */
    var canSendMessage = false
    /**
     * The last layout type from getLayoutType; the presenter compares it to tell a layout change.
     */
    var buttonLayoutType = 0
    /**
     * Resolved on first read through getLazyValue. It holds the duo_call string id used for
     * DUO-style labels.
     */
    val maxCount: Lazy<Int> = lazy { R.string.duo_call }

    open fun createButtonItem(number: String, availability: Boolean, simSlotId: Int): ButtonItem {
        val buttonItem = ButtonItem(number.isNotEmpty())
        // getLeftFrameIcon runs first because it refreshes carrierType and available, which the
        // following label, style, long-click and hide steps read. Only a non-empty number makes
        // the constructor flag true, and availability is not read.
        buttonItem.leftFrameIcon = getLeftFrameIcon(number, simSlotId)
        buttonItem.rightLabel = getRightLabel()
        buttonItem.carrierType = carrierType
        buttonItem.isLeftFrameLongClickable = isLeftFrameLongClickable()
        buttonItem.isHideLeftFrame = isHideLeftFrame()
        return buttonItem
    }

    open fun getLayoutType(): Int {
        var layoutType = 0
        // The cover screen forces 0. Multi-SIM (21) is checked before the RTT flag (20), so with
        // both true the result is 21.
        if (!isFlipCoverScreen) {
            when {
                isMultiSimActive -> layoutType = 21
                isVolteEnabled -> layoutType = 20
            }
        }
        Logger2.d(TAG, "getLayoutType")
        Logger2.i(TAG, "isMultiSim : $multiSim isManualMode :$manualMode getButtonLayoutType :$layoutType")
        return layoutType
    }

    val buttonItem: ButtonItem
        get() = buttonViewItem

    open fun getRightLabel(): Int {
        // Available with DUO style gives duo_call, available with any other style gives
        // video_call, and unavailable gives message.
        return if (available) {
            when (carrierType) {
                CallIconStyle.DUO -> getLazyValue()
                else -> R.string.video_call
            }
        } else R.string.message
    }

    open fun getLeftFrameIcon(number: String, phoneSimSlotId: Int): TintedIcon? {
        return if (available) {
            Logger2.i(TAG, "getLeftFrameIcon")
            loadVideoIcon(number, true, phoneSimSlotId)
        } else {
            injectData.modelSet.getImsUiManager().getMessageIcon(null, 4, getSlotIndex())
        }
    }

    /**
     * Both the call tap and the frame tap go through placeCall's slot-to-tag mapping.
     */
    open fun onCallButtonClick(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        placeCall(actionHelper, actionData, phoneSimSlotId)
    }

    /**
     * Hook that placeCall runs only for slots other than 0 and 1. It is empty here.
     */
    open fun onCallPlaced(contactPickedString: String?) {
    }

    open fun onFrameButtonClick(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        placeCall(actionHelper, actionData, phoneSimSlotId)
    }

    open fun onMenuClick(uiActionHandler: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int): Boolean {
        // Checks run in order. The RTT flag comes first and sends tag 31, with the slot also
        // stored as resultCode. Multi-SIM manual mode sends 12 when slot 1's subscription id is 0,
        // else 13. Otherwise action 13 runs. Every path returns false.
        if (isVolteEnabled) {
            SaLogger.sendDetailLog("113", "2313", "2")
            actionData.resultCode = phoneSimSlotId
            placeCallToTag(uiActionHandler, actionData, phoneSimSlotId, 31)
        } else if (multiSim && manualMode) {
            val tag = if ((injectData.modelSet.getSimModel() as app.sim2.SimModel).getSubscriptionId(1) == 0) 12 else 13
            Logger2.d(TAG, "placeCallToTag : ACTION_TAG($tag)")
            placeCallToTag(uiActionHandler, actionData, phoneSimSlotId, tag)
        } else {
            uiActionHandler.executeAction(13, actionData)
        }
        return false
    }

    open fun isLeftFrameLongClickable(): Boolean {
        // Needs a CHOOSER style or Duo support, plus available, plus the operator feature not
        // limiting the dialer to messages.
        return (carrierType == CallIconStyle.CHOOSER ||
                injectData.modelSet.getImsUiManager().isDuoSupported()) && available && !CscFeatureUtil.isShowMessageOnlyForDialer()
    }

    fun getSizeLevel(): Int {
        // Size level passed to the IMS queries.
        return if (largeMode) 50 else 4
    }

    open fun isVideoCallAvailable(number: String): Boolean {
        val isAvailable = injectData.modelSet.getImsUiManager().isDialerVideoButtonAvailable(number, getSizeLevel(), getSlotIndex())
        Logger2.d(TAG, "isVideoCallAvailable : $isAvailable")
        return isAvailable
    }

    open fun getPrimaryLabel() = R.string.sim_card_1_call

    open fun getSecondaryLabel() = R.string.sim_card_2_call

    open fun isLongClickSupported(): Boolean {
        return false
    }

    open fun isLeftFrameEnabled(): Boolean {
        return false
    }

    open fun isRightFrameEnabled(): Boolean {
        return false
    }

    open fun bindCenterButton(number: String, phoneSimSlotId: Int) {
        // Branch order is cover screen, satellite mode, multi-SIM manual, RTT flag, then the
        // single call button. Each branch writes a different set of fields into buttonItem.
        if (isFlipCoverScreen) {
            bindCallButton()
        } else if (injectData.modelSet.getNonTerrestrialModel().isChnSatelliteMode()) {
            Logger2.d(TAG, "bindSingleButtonForSatellite")
            val item = buttonItem
            // Satellite mode asks the call interface with -1 arguments, independent of simIndex.
            item.centerIcon = injectData.modelSet.getImsUiManager().getCallInterface(-1).getCenterIcon(-1, -1)
            item.centerLabel = R.string.call
        } else when {
            isMultiSimActive -> {
                val item = buttonItem
                // The second button uses whichever slot the first one does not
                val slot0 = (injectData.modelSet.getSimModel() as app.sim2.SimModel).getSubscriptionId(0)
                // For example, getSubscriptionId(0) = 0 gives slot1 = 1, while any other value,
                // such as 1, gives slot1 = 0.
                val slot1 = if (slot0 == 0) 1 else 0

                item.primaryIcon = injectData.modelSet.getImsUiManager().getDialerCallIcon(slot0, 4)
                item.primaryLabel = getPrimaryLabel()
                item.primaryImsOpStyle = injectData.modelSet.getImsUiManager().getImsOpStyleForSlot(slot0)

                item.secondaryIcon = injectData.modelSet.getImsUiManager().getDialerCallIcon(slot1, 4)
                item.secondaryLabel = getSecondaryLabel()
                item.secondaryImsOpStyle = injectData.modelSet.getImsUiManager().getImsOpStyleForSlot(slot1)
            }
            isVolteEnabled -> bindVolteCallButton()
            else -> bindCallButton()
        }
        Logger2.i(TAG, "bindCenterButton")
        Logger2.i(TAG, "isMultiSim : $multiSim isManualMode :$manualMode getButtonLayoutType :$Unit")
    }

    fun bindVolteCallButton() {
        val buttonItem = buttonItem
        // Primary is the carrier call and secondary is RTT. The RTT background switches to the
        // disabled drawable when the RTT model says RTT can't be used on the slot.
        buttonItem.primaryIcon = injectData.modelSet.getImsUiManager().getCarrierIcon(getSlotIndex(), simIndex)
        buttonItem.primaryLabel = R.string.call
        buttonItem.secondaryIcon = TintedIcon(R.drawable.phone_keypad_call_ic_rtt, R.color.ims_dialer_voice_call_icon_color)
        // This local shadows the field. Slot -1 (simIndex not 0 or 1) falls back to the preferred
        // voice SIM slot for the RTT check.
        var simIndex = getSlotIndex()
        if (simIndex == -1) {
            simIndex = (injectData.modelSet.getSimModel() as app.sim2.SimModel).preferredVoiceSimSlot
        }
        buttonItem.iconOrCount = if ((injectData.modelSet.getRttModel() as app.rtt.RttModel).canUseRtt(simIndex)) R.drawable.call_dial_call_btn_bg_volte_style_right else R.drawable.call_dial_call_btn_bg_volte_style_right_disable
        buttonItem.secondaryLabel = R.string.rtt_call
    }

    fun bindCallButton() {
        val item = buttonItem
        item.centerIcon = injectData.modelSet.getImsUiManager().getCarrierIcon(getSlotIndex(), simIndex)
        item.centerLabel = R.string.call
    }

    val isMultiSimActive: Boolean
        get() = multiSim && manualMode && !((injectData.modelSet.getContinuityModel() as app.contacts.sync.CmcSetting).isCmcActive() && (injectData.modelSet.getContinuityModel() as app.contacts.sync.CmcSetting).isSecondaryDevice())

    val isVolteEnabled: Boolean
        get() = (injectData.modelSet.getRttModel() as app.rtt.RttModel).isRttAlwaysVisible()

    /**
     * Where a call started from these buttons comes from (the call request's entry point). Every
     * keypad call comes from the dialpad, as DialpadFragment.makeCall marks its requests.
     */
    open fun currentActionType(): app.ims.EntryPoint = app.ims.EntryPoint.DIALPAD

    /**
     * Example mappings: simIndex 0 gives 0, 1 gives 1, and 2 gives -1.
     */
    fun getSlotIndex(): Int {
        return when (simIndex) {
            0 -> 0
            1 -> 1
            else -> -1
        }
    }

    /**
     * Returns the IMS icon only if available survives the INVALID check in this call. Otherwise it
     * returns the message icon for the current slot index.
     */
    open fun loadVideoIcon(number: String, connected: Boolean, phoneSimSlotId: Int): TintedIcon? {
        val videoCallData = ImsVideoCallData("", 4)
        videoCallData.connected = connected
        videoCallData.hold = simIndex == 2
        videoCallData.slotId = getSlotIndex()
        videoCallData.ringing = isVideoCallAvailable(number)
        // Only positive ids trigger the name lookup; 0 or negative leaves displayName as
        // constructed. The query blocks for up to one second, and an error or timeout yields an
        // empty string.
        if (phoneSimSlotId > 0) {
            videoCallData.displayName = injectData.modelSet.getContactListModel().queryById(phoneSimSlotId.toLong())
                    .subscribeOn(Schedulers.io())
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem("")
                    .map { it as String }
                    .blockingGet()
        }
        val iconInfo = injectData.modelSet.getImsUiManager().getDialerVideoCallIcon(videoCallData)
        carrierType = iconInfo.iconStyle
        // Once false, available stays false across later calls until a caller sets it again.
        available = available && carrierType != CallIconStyle.INVALID
        // Rewritten on every call and true only for the DEFAULT_PHONE_DIMMED style.
        dimmed = if (carrierType == CallIconStyle.DEFAULT_PHONE_DIMMED) true else false
        return if (available) {
            iconInfo.icon
        } else injectData.modelSet.getImsUiManager().getMessageIcon(null, 4, getSlotIndex())
    }

    /**
     * Fills the current buttonItem's frame fields, as createButtonItem does for a new one; an icon
     * the presenter already stored in numberInfo is reused rather than queried again.
     */
    fun updateState(number: String, phoneSimSlotId: Int) {
        val item = buttonItem
        // as? yields null for an absent or non-icon numberInfo. That falls through to a fresh
        // lookup, which also refreshes carrierType.
        item.leftFrameIcon = item.numberInfo as? TintedIcon ?: getLeftFrameIcon(number, phoneSimSlotId)
        item.rightLabel = getRightLabel()
        item.carrierType = carrierType
        item.isLeftFrameLongClickable = isLeftFrameLongClickable()
        item.isHideLeftFrame = isHideLeftFrame()
    }

    fun getLazyValue(): Int {
        return maxCount.value
    }

    val isFlipCoverScreen: Boolean
        get() {
            // Read anew on each access, with a debug log each time. One method may therefore query
            // and log it several times.
            val result = ScreenUtils.isOnSecondaryDisplay(injectData.activity)
            Logger2.d(TAG, "isFlipCoverScreen : $result")
            return result
        }

    open fun isHideLeftFrame(): Boolean {
        // On the cover screen, the frame shows only for multi-SIM without an always-ask preferred
        // SIM. For example, multiSim true with always-ask false gives false, meaning the frame is
        // shown.
        val isHideLeftFrame: Boolean = if (isFlipCoverScreen) {
            !(multiSim && !(injectData.modelSet.getSimModel() as app.sim2.SimModel).isPreferredSimAlwaysAsk)
        } else {
            !(available || injectData.modelSet.getTelephonyModel().isMultiSim && Logger2.isEnabled())
        }
        Logger2.d(TAG, "isHideLeftFrame $isHideLeftFrame")
        return isHideLeftFrame
    }

    fun getDefaultSim(phoneSimSlotId: Int): Int {
        var simSlotId = -1
        // Works only on the cover screen with multiSim; elsewhere the result is -1. For example,
        // id 0 skips the query, giving -1, which then falls back to the preferred voice slot.
        if (isFlipCoverScreen && multiSim) {
            simSlotId = if (phoneSimSlotId > 0) {
                injectData.modelSet.getContactListModel().getPreferredSim(phoneSimSlotId.toLong())
                        .subscribeOn(Schedulers.io())
                        .timeout(1000L, TimeUnit.MILLISECONDS)
                        .onErrorReturnItem(-1)
                        .map { it as Int }
                        .blockingGet()!!
            } else -1
            // A -1 from no id, a timeout or an error all land here.
            if (simSlotId == -1) {
                simSlotId = (injectData.modelSet.getSimModel() as app.sim2.SimModel).preferredVoiceSimSlot
            }
        }
        return simSlotId
    }

    open fun isCallAllowed(uiActionHandler: ActionHelperCommon, actionData: ActionData): Boolean {
        // When unavailable, it sends a detail log when the operator code is present and a screen
        // log when it is null or empty, then runs action 20 and refuses the call.
        if (available) {
            return true
        }
        val operatorCode = CscFeatureUtil.getOperatorCode()
        if (!operatorCode.isNullOrEmpty()) {
            SaLogger.sendDetailLog("113", "1331", operatorCode)
        } else {
            SaLogger.sendScreenLog("113", "1331")
        }
        uiActionHandler.executeAction(20, actionData)
        return false
    }

    fun placeCall(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int) {
        Logger2.d(TAG, "placeCall() accountHandle: $phoneSimSlotId")
        actionData.simSlot = phoneSimSlotId
        // Slot 0 sends tag 12 and slot 1 sends tag 13. Any other slot, such as -1, sends tag 10
        // and then runs onCallPlaced with the number.
        when (phoneSimSlotId) {
            0 -> actionHelper.executeAction(12, actionData)
            1 -> actionHelper.executeAction(13, actionData)
            else -> {
                actionHelper.executeAction(10, actionData)
                onCallPlaced(actionData.phoneNumber)
            }
        }
    }

    companion object {
        private const val TAG = "DialpadButtonHelper"

        @JvmStatic
        fun placeCallToTag(actionHelper: ActionHelperCommon, actionData: ActionData, phoneSimSlotId: Int, actionIndex: Int) {
            Logger2.d(TAG, "placeCallToTag() accountHandle: $phoneSimSlotId")
            actionData.simSlot = phoneSimSlotId
            actionHelper.executeAction(actionIndex, actionData)
        }
    }
}

/** The telephony model (what AppServices.getTelephonyModel hands out) reports multi-SIM through isMultiSim(). */
private val app.telephony.CallStateObserver.isMultiSim: Boolean
    get() = (this as app.telephony.TelephonyModel).isMultiSim()
