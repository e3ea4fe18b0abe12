/*
 * Builds the state of the dialpad's call buttons and sends call actions through ActionHelper.
 * createViewItem returns a fresh ButtonViewItem whose icon, label and visibility flags come from
 * the IMS, telephony and RTT models in appProvider. bindButton and the bind helpers instead write
 * into the buttonViewItem property, which must be assigned first. Mutable fields carry state
 * between calls: layoutType picks the SIM slot, and getCallIcon records simType and may clear
 * isCallable, which the label, chooser dot and video visibility checks read afterwards. Subclasses
 * override the open methods to change which layout and icons are used.
 */
package app.dialpad.button

import android.text.TextUtils
import app.text.DebugLog
import app.common.PackageManagerUtil
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.debug.IntLog
import app.device2.DeviceCapabilityModel
import app.dialer.ActionHelper
import app.dialer.types.ActionData
import app.dialer.types.DialerItemInfo
import app.dialpad.state.ButtonViewItem
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.logging.ConcatLog
import app.phone.AppServices
import app.rtt.RttModel
import app.rx.RxHelper
import app.strings.FlagStringBuilder
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactdetail.presenter.ResultCallbacks
import java.util.concurrent.TimeUnit
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialModel
import app.dispatch.SchedulerSetup

open class DialpadButtonHelper(val appProvider: AppServices) {
    /**
     * Voice call availability from the capability model, fixed at construction; updateSimSelection
     * does nothing while it is false.
     */
    @JvmField val isFeatureEnabled: Boolean
    /**
     * Fixed at construction from ReserveBatteryUtil.isMode(); when true, the base left button is
     * enabled whatever else holds.
     */
    @JvmField val isSimSupported: Boolean
    /**
     * lateinit, so reading it before assignment throws; createViewItem does not assign it.
     */
    lateinit var buttonViewItem: ButtonViewItem
    var isMultiSim: Boolean = false
    var isManualMode: Boolean = false

    /**
     * In the shown code only getCallIcon writes this, and it only ever keeps or clears it; when
     * false, the left button shows the message icon.
     */
    @JvmField var isCallable: Boolean = false
    var searchText: String? = null
    var useLargeSize: Boolean = false
    var layoutType: Int = 0
    var simSlot: Int = -1
    /**
     * Icon style from the last getDialerVideoCallIcon lookup; INVALID until one has run.
     */
    var simType: CallAppChoice = CallAppChoice.INVALID
    var isDefaultPhoneDimmed: Boolean = false
    val textResLazy: Lazy<Int> = lazy(SearchTextResCheck.instance)

    init {
        val capabilityModel = appProvider.callWaitingStore as DeviceCapabilityModel
        this.isFeatureEnabled = capabilityModel.isVoiceCallAvailable
        this.isSimSupported = ReserveBatteryUtil.isMode()
    }

    /**
     * Order matters here. getLeftFrameIcon runs first because, through getCallIcon, it updates
     * simType and isCallable, which the label, left-button, video and chooser-dot steps then read.
     */
    open fun createViewItem(
        query: String?,
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): ButtonViewItem {
        searchText = query
        val buttonViewItem = ButtonViewItem(!TextUtils.isEmpty(query))
        buttonViewItem.leftFrameIcon =
            getLeftFrameIcon(
                simItems,
                imsStatus,
            )
        buttonViewItem.labelResId = getLabelResId()
        buttonViewItem.simType = simType
        buttonViewItem.isEnableLeftButton = isLeftButtonEnabled()
        buttonViewItem.isVisibleCenterButton = isVideoCallVisible()
        showChooserDot()
        buttonViewItem.isTalkBackOn = isTalkBackOn()
        return buttonViewItem
    }

    fun isTalkBackOn(): Boolean {
        val isTalkBackOn = appProvider.dialerPreferences.isTalkBackOn
        ConcatLog.infoWithBoolean("isTalkBack : ", "DialpadButtonHelper", isTalkBackOn)
        return isTalkBackOn
    }

    /**
     * Chooses one of three layouts. In satellite mode there is one center button. With multiple
     * SIMs chosen manually there are two SIM buttons with IMS icons for slots 0 and 1. Otherwise
     * the default pair is bound when isCallAvailable is true, or else a single center video icon
     * followed by the SIM selection update.
     */
    open fun bindButton(imsStatus: Int) {
        if ((appProvider.contactCache as NonTerrestrialModel).isChnSatelliteMode()) {
            DebugLog.debug("DialpadButtonHelper", "bindSingleButtonForSatellite")
            buttonViewItem.centerIcon =
                (appProvider.bitmapPool as ImsUiManager).getCallInterface(-1)
                    .getButtonIcon(-1, -1)
            buttonViewItem.centerTextResId = 2131951786
        } else if (isMultiSim && isManualMode) {
            buttonViewItem.firstIcon = (appProvider.bitmapPool as ImsUiManager).getSimCallIcon(0, 4)
            buttonViewItem.firstTextResId = getTextRes()
            (appProvider.imageCache as TelephonyModel).isCalling2(0)
            buttonViewItem.firstImsIcon =
                (appProvider.bitmapPool as ImsUiManager).imsManagerDependency.imsManager.getImsIcon(0)
            buttonViewItem.secondIcon = (appProvider.bitmapPool as ImsUiManager).getSimCallIcon(1, 4)
            buttonViewItem.secondTextResId = getSecondaryTextRes()
            (appProvider.imageCache as TelephonyModel).isCalling2(1)
            buttonViewItem.secondImsIcon =
                (appProvider.bitmapPool as ImsUiManager).imsManagerDependency.imsManager.getImsIcon(1)
        } else {
            if (isCallAvailable()) {
                bindDefaultButton()
            } else {
                buttonViewItem.centerIcon =
                    (appProvider.bitmapPool as ImsUiManager).getVideoIcon(
                        getSimSlot(),
                        layoutType,
                    )
                buttonViewItem.centerTextResId = 2131951786
                updateSimSelection()
            }
            DebugLog.info("DialpadButtonHelper", "bindCenterButton")

            DebugLog.info(
                "DialpadButtonHelper",
                FlagStringBuilder.create(
                    "isMultiSim : ",
                    isMultiSim,
                    " isManualMode :",
                    isManualMode,
                    " getButtonLayoutType :",
                ).append(Unit).toString(),
            )
        }
    }

    /**
     * Delegates to ImsUiManager with the search limit (4, or 50 when useLargeSize is set) and the
     * slot from layoutType, then logs the result.
     */
    open fun isVideoCallAvailable(
        query: String?,
        simItems: ArrayList<DialerItemInfo>,
    ): Boolean {
        val atomic =
            (appProvider.bitmapPool as ImsUiManager).isDialerVideoButtonAvailable(
                query,
                simItems,
                getSearchLimit(),
                getSimSlot(),
            )
        ConcatLog.debugWithBoolean("isVideoCallAvailable : ", "DialpadButtonHelper", atomic)
        return atomic
    }

    open fun getCallIcon(
        imsStatus: Int,
        simItems: ArrayList<DialerItemInfo>,
        isSpecialRegion: Boolean,
    ): TintedIcon {
        // Example: layoutType 2 marks the data paused and gives slot -1; isConnected comes from
        // the video availability check on the current searchText.
        val imsVideoCall =
            ImsVideoCallData("", 4).apply {
                isMuted = isSpecialRegion
                isPaused = layoutType == 2
                callState = getSimSlot()
                isConnected = isVideoCallAvailable(searchText, simItems)

                // Only a positive imsStatus triggers the SIM label query. The query blocks the
                // calling thread for up to 1000 ms, and a timeout or error yields an empty string.
                if (imsStatus > 0) {
                    val simLabel =
                        RxHelper.applySchedulers(SchedulerSetup.schedulers, appProvider.eventBus.query(imsStatus))
                            .timeout(1000L, TimeUnit.MILLISECONDS)
                            .onErrorReturnItem("")
                    simStatus = simLabel.doOnError(ResultCallbacks(11)).blockingGet() as String
                }
            }

        val iconInfo = (appProvider.bitmapPool as ImsUiManager).getDialerVideoCallIcon(imsVideoCall)

        simType = iconInfo.iconStyle

        // isCallable can only stay as it is or drop to false here. For example, true with style
        // INVALID becomes false, and the message icon is returned in place of the call icon.
        isCallable = isCallable && simType != CallAppChoice.INVALID

        isDefaultPhoneDimmed = simType == CallAppChoice.DEFAULT_PHONE_DIMMED

        val icon: TintedIcon

        if (!isCallable) {
            icon =
                (appProvider.bitmapPool as ImsUiManager).getMessageIcon(
                    null,
                    4,
                    getSimSlot(),
                )
        } else {
            icon = iconInfo.icon
        }

        return icon
    }

    fun bindDefaultButton() {
        buttonViewItem.firstIcon =
            (appProvider.bitmapPool as ImsUiManager).getVideoIcon(
                getSimSlot(),
                layoutType,
            )
        buttonViewItem.firstTextResId = 2131951786

        updateSimSelection()

        buttonViewItem.secondIcon = TintedIcon(2131231571, 2131100031)

        // The RTT check uses the slot from layoutType, or the subscription id when that slot is
        // -1, to choose between two extra icons.
        buttonViewItem.extraIconResId =
            if ((appProvider.dataCache as RttModel).canUseRtt(
                    getSimSlot().let { if (it == -1) (appProvider.imageCache as TelephonyModel).subscriptionId else it },
                )
            ) {
                2131230980
            } else {
                2131230981
            }
        buttonViewItem.secondTextResId = 2131953028
    }

    open fun getTextRes(): Int = 2131953207

    open fun getSecondaryTextRes(): Int = 2131953208

    fun getDefaultTextRes(): Int = textResLazy.value

    fun getSearchLimit(): Int = if (useLargeSize) 50 else 4

    /**
     * Returns 21 for manual multi-SIM, else 20 when isCallAvailable is true and 0 otherwise; it
     * reports a value and does not change layoutType.
     */
    open fun getLayoutType(): Int {
        if (isMultiSim && isManualMode) {
            return 21
        } else {
            val callAvailable = isCallAvailable()
            val buttonLayoutType = if (callAvailable) 20 else 0
            DebugLog.info("DialpadButtonHelper", "getLayoutType")

            ConcatLog.infoWithInt(
                FlagStringBuilder.create(
                    "isMultiSim : ",
                    isMultiSim,
                    " isManualMode :",
                    isManualMode,
                    " getButtonLayoutType :",
                ),
                buttonLayoutType,
                "DialpadButtonHelper"
            )

            return buttonLayoutType
        }
    }

    /**
     * Callable with the DUO style gives the lazily supplied default text; callable otherwise gives
     * one fixed label, and not callable gives another.
     */
    open fun getLabelResId(): Int {
        return if (isCallable) {
            if (isDuo()) getDefaultTextRes() else 2131953485
        } else {
            2131952576
        }
    }

    open fun getLeftFrameIcon(
        simItems: ArrayList<DialerItemInfo>,
        imsStatus: Int,
    ): TintedIcon {
        val icon =
            if (isCallable) {
                DebugLog.info("DialpadButtonHelper", "getLeftFrameIcon")
                getCallIcon(
                    imsStatus,
                    simItems,
                    true,
                )
            } else {
                (appProvider.bitmapPool as ImsUiManager).getMessageIcon(
                    null,
                    4,
                    getSimSlot(),
                )
            }

        return icon
    }

    /**
     * Maps layoutType 0 and 1 to the same SIM slot. Any other value, such as 2, gives -1, which
     * updateSimSelection skips and the RTT checks replace with the subscription id.
     */
    fun getSimSlot(): Int =
        when (layoutType) {
            0 -> 0
            1 -> 1
            else -> -1
        }

    fun isDuo(): Boolean = simType == CallAppChoice.DUO

    open fun isSecondaryCallAllowed(): Boolean = false

    open fun isVoiceCallAllowed(): Boolean = false

    open fun isSatelliteSupported(): Boolean = false

    /**
     * Only ever sets the preference to true when the style is CHOOSER; it never clears it.
     */
    fun showChooserDot() {
        if (simType == CallAppChoice.CHOOSER) {
            appProvider.getPreferenceModel().putBoolean("ocp_show_orange_dot", true)
        }
    }

    /**
     * Example: with isSimSupported false and not callable, the result is true only when there is
     * no SIM or SMS cannot be sent. When callable, the result is just isSimSupported.
     */
    open fun isLeftButtonEnabled(): Boolean {
        var isMessageAvailable = isSimSupported
        if (!isCallable) {
            isMessageAvailable = isMessageAvailable ||
                !((appProvider.imageCache as TelephonyModel).isSimPresent() && PackageManagerUtil.canSendSms())
        }
        return isMessageAvailable
    }

    /**
     * Needs the CHOOSER style or Duo availability, a callable state, and no message-only dialer
     * setting.
     */
    open fun isVideoCallVisible(): Boolean =
        (simType == CallAppChoice.CHOOSER || (appProvider.bitmapPool as ImsUiManager).isDuoAvailable()) &&
            isCallable &&
            !CscFeatureUtil.isMessageOnlyForDialer()

    /**
     * Does nothing while the feature flag is off or layoutType gives slot -1.
     */
    fun updateSimSelection() {
        if (isFeatureEnabled && getSimSlot() != -1) {
            val telephonyModel = appProvider.imageCache
            // Select the other SIM than the one in use
            val otherSimSlot = if (getSimSlot() == 0) 1 else 0
            (telephonyModel as TelephonyModel).isCalling2(otherSimSlot)
        }
    }

    fun isCallAvailable(): Boolean = (appProvider.dataCache as RttModel).isRttAlwaysVisible()

    open fun onSubmitText(query: String?) {
    }

    /**
     * Voice and video clicks both go through placeCall with the same index.
     */
    open fun placeVoiceCall(actionHelper: ActionHelper, actionData: ActionData, i: Int) {
        placeCall(actionHelper, actionData, i)
    }

    open fun placeVideoCall(actionHelper: ActionHelper, actionData: ActionData, i: Int) {
        placeCall(actionHelper, actionData, i)
    }

    /**
     * Without isCallAvailable it performs action 13. Otherwise, only if RTT can be used for the
     * slot (or the subscription id for slot -1), it logs, stores the slot as simCardId and places
     * the call with action 31. It returns false in every case.
     */
    open fun handleSatelliteClick(
        actionHelper: ActionHelper,
        actionData: ActionData,
        i: Int,
    ): Boolean {
        if (!isCallAvailable()) {
            actionHelper.performAction(13, actionData)
        } else if (
            (appProvider.dataCache as RttModel).canUseRtt(
                getSimSlot().let { if (it == -1) (appProvider.imageCache as TelephonyModel).subscriptionId else it },
            )
        ) {
            StatisticLogger.sendLogWithDetail("113", "2313", "2")
            actionData.simCardId = getSimSlot()
            placeCallToTag(actionHelper, actionData, i, 31)
        }
        return false
    }

    /**
     * The index is stored as matchedIndex and picks the action: 0 gives 12, 1 gives 13, and any
     * other value gives 10 followed by onSubmitText with the number, which does nothing here.
     */
    fun placeCall(actionHelper: ActionHelper, actionData: ActionData, i: Int) {
        IntLog.logInfoWithInt(i, "placeCall() accountHandle: ", "DialpadButtonHelper")

        actionData.matchedIndex = i
        when (i) {
            0 -> {
                actionHelper.performAction(12, actionData)
            }

            1 -> {
                actionHelper.performAction(13, actionData)
            }

            else -> {
                actionHelper.performAction(10, actionData)
                onSubmitText(actionData.phoneNumber)
            }
        }
    }

    companion object {
        /**
         * Stores the slot as matchedIndex, then performs whatever action type the caller passes.
         */
        @JvmStatic
        fun placeCallToTag(
            actionHelper: ActionHelper,
            actionData: ActionData,
            simSlot: Int,
            actionType: Int,
        ) {
            IntLog.logInfoWithInt(simSlot, "placeCallToTag() accountHandle: ", "DialpadButtonHelper")
            actionData.matchedIndex = simSlot
            actionHelper.performAction(actionType, actionData)
        }
    }

    /**
     * When callable, returns true with no action. Otherwise it logs statistic 1331, with the IMS
     * op style as detail only when it is non-empty, performs action 20 and returns false.
     */
    open fun checkVideoCallOp(
        actionHelper: ActionHelper,
        actionData: ActionData,
    ): Boolean {
        if (isCallable) {
            return true
        }
        val imsOpStyle = CscFeatureUtil.getImsOpStyle()
        if (imsOpStyle != null && imsOpStyle.length != 0) {
            StatisticLogger.sendLogWithDetail("113", "1331", imsOpStyle)
        } else {
            StatisticLogger.sendLog("113", "1331")
        }

        actionHelper.performAction(20, actionData)

        return false
    }
}
