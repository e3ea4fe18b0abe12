/*
 * Provides the shared IMS video-call behaviour that operator styles such as BellVideoCallStyle
 * extend: a delayed first-use popup, video-call enablement checks, dim and Wi-Fi icons, the
 * dialer's right button icon, and the video button click handler. A click passes through a fixed
 * order of gates: a per-number route to duoCallHelper, an optional capability query, network and
 * data-limit popups via errorPopupHandler, subscription and VoLTE checks, and finally a capability
 * check that either places the video call or shows a popup. The state read across calls here is
 * duoStateByNumber, keyed by phone number, and the beldeNiaEnabled flag read once at construction.
 */
package videocall

// The video-call UI passed along with a click (VideoCallUiCommon.onClickVtButton / checkVideoCallStatus's callUi).
import videocall.VideoCallUiCommon as AccountUtils
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.calllog.DispatchTask
import rcs.capability.CapabilityChecker
import app.dialer.carrier.CarrierFeatureModel
import carrier.feature.CarrierFeatureDataSource
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface
import app.factory3.CommonUtils
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dispatch.Schedulers as SchedulerProvider
import app.widget.DuoModel
import app.beldenia.DuoUiVideoCall as DuoCallController
import app.beldenia.BeldeNiaState as DuoState
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency as ImsManager
import app.ims.model.ImsClickVtButtonData
import logging.LogHelper
import app.text.DebugLog
import dialer.TelephonyDataSource
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.regex.StringUtils
import app.ui3.ContactKeyHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

/**
 * Abstract, so each operator style subclasses it. isVtCallEnabledForDefault, isVtCallEnabled2 and
 * getRightButtonIcon are final and shared by every subclass, while the dim icon, popup and click
 * methods stay open.
 */
abstract class ImsVideoCallStyle(
    applicationContext: Context,
    imsManagerDependency: ImsManagerDependency,
    callModelUiManager: CallModelUiManager,
    val duoCallHelper: DuoCallController,
    val initialUsePopupHandler: ContactKeyHandler?,
    val errorPopupHandler: ContactKeyHandler?,
) : ImsUiVideoCall(applicationContext, imsManagerDependency, callModelUiManager, 9) {
    val initialized = AtomicBoolean(false)
    /**
     * Read in onClickVtButton: a number mapped to DYNAMIC_DUO_ON is called through duoCallHelper
     * before any IMS check. ConcurrentHashMap rejects null keys and values.
     */
    val duoStateByNumber = ConcurrentHashMap<String, DuoState>()
    /**
     * Evaluated once per instance at construction, so a later change in the feature lookup is not
     * seen until a new instance is built.
     */
    val beldeNiaEnabled = CscFeatureUtil.isBeldeNia()
    /**
     * Returns early for a null context, for the SIM operators checked below, when the
     * initial_use_popup default preference is already true, or when initialUsePopupHandler is
     * null. Otherwise it shows the startup dialog at once if video calling is enabled, or hands
     * off to DispatchTask after a delay.
     */
    override fun attachFragmentManager(context: Context?, fragmentManager: FragmentManager) {
        Logger2.info(ImsVideoCallStyle.TAG, "showInitialUsePopup")
        // The base passes a nullable context (VideoCallUiCommon); without one no popup can be shown.
        val context = context ?: return
        val simModel: SimModel = imsManagerDependency.simModel as SimModel
        // The extension at the end of the file returns simInfo typed as Any, so this cast is what
        // gives access to getSimOperator.
        val telephonySource = simModel.telephonySource as TelephonyDataSource
        // FirstNet SIM cards are recognized by their operator code in slot 0
        val firstNetUICC =
            "313100" == telephonySource.getSimOperator(0) || "312670" == telephonySource.getSimOperator(0)
        DebugLog.logFlag("FirstNet : ", "SimModel", firstNetUICC)
        if (firstNetUICC) {
            Logger2.info(ImsVideoCallStyle.TAG, "FirstNet UICC")
            return
        }
        if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("initial_use_popup", false) || initialUsePopupHandler == null) {
            return
        }
        if (isVtCallEnabledForDefault()) {
            ContactKeyHandler.startUpDialog(fragmentManager)
            return
        }
        // The 1000 ms delay runs on the computation scheduler and the DispatchTask(25, this,
        // fragmentManager) callback is delivered on the main scheduler. An error goes to
        // Functions.ON_ERROR_MISSING rather than being handled here.
        Completable.complete().delay(1000L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.main()).subscribe(CallbackCompletableObserver(Functions.ON_ERROR_MISSING, DispatchTask(25, this, fragmentManager)))
    }
    /**
     * Uses slot 0 on a single-SIM model. On a multi-SIM model the value from getSlotSubscriptionId
     * is passed as the slot, so the answer follows whatever that returns.
     */
    final override fun isVtCallEnabledForDefault(): Boolean
        {
            val simModel: SimModel = imsManagerDependency.simModel as SimModel
            var slotId = 0
            if (simModel.isMultiSimModel) {
                slotId = (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId()
            }
            return imsManagerDependency.imsManager.isVideoCallEnabled(slotId)
        }
    /**
     * A direct per-slot check with no registration or network conditions; BellVideoCallStyle uses
     * it as the first gate in resolveVideoCallIcon.
     */
    final override fun isVtCallEnabled2(i: Int): Boolean {
        return imsManagerDependency.imsManager.isVideoCallEnabled(i)
    }
    /**
     * Default dim icons using the _att dim color, with the Wi-Fi variant marked visible.
     * Subclasses may replace both, as BellVideoCallStyle does.
     */
    override fun getVideoCallDimIcon(
        imsType: Int,
        slotId: Int,
    ): VideoCallIconData {
        Logger2.info(ImsVideoCallStyle.TAG, "getVideoCallDimIcon imsType : $imsType")
        if (isWifiVideoCallingPossible(slotId)) {
            return VideoCallIconData(
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_videocall_wifi_att_dim,
                    R.color.ims_video_call_dim_icon_color_att,
                ),
                CallIconStyle.DEFAULT_PHONE_DIMMED,
            ).apply { isVisible = true }
        }
        return VideoCallIconData(
            TintedIcon(
                R.drawable.phone_logs_ic_expand_volte_att_unavailable,
                R.color.ims_video_call_dim_icon_color_att,
            ),
            CallIconStyle.DEFAULT_PHONE_DIMMED,
        )
    }
    /**
     * When Wi-Fi video calling is possible this returns the Wi-Fi icon; otherwise it defers to
     * getVideoCallDetailIcon.
     */
    fun getVideoCallAttIcon(
        imsType: Int,
        slotId: Int,
    ): VideoCallIconData {
        LogHelper.logValueAndFlag(
            imsType,
            "getVideoCallAttIcon imsType : ",
            ", mBeldeNiaEnabled : ",
            ImsVideoCallStyle.TAG,
            beldeNiaEnabled,
        )
        // This Wi-Fi variant uses the detail color and the DEFAULT_PHONE style, unlike the dimmed
        // Wi-Fi icon in getVideoCallDimIcon.
        if (isWifiVideoCallingPossible(slotId)) {
            return VideoCallIconData(
                TintedIcon(
                    R.drawable.phone_logs_ic_expand_videocall_wifi_att_tmo_global,
                    R.color.ims_video_call_detail_icon_color,
                ),
                CallIconStyle.DEFAULT_PHONE,
            ).apply { isVisible = true }
        }
        return getVideoCallDetailIcon(imsType, slotId)
    }
    /**
     * Starts from the disabled drawable with the INVALID style and swaps only the drawable when
     * the video button is available, so the style stays INVALID in both cases. The duoCallHelper
     * icon is returned only when isWifiVideoCallingPossible(type) is false, the feature flag is on
     * and the app is installed; every other case keeps the disabled drawable.
     */
    final override fun getRightButtonIcon(
        type: Int,
        isVideoButtonAvailable: Boolean,
        isCmcCallActive: Boolean,
    ): VideoCallIconData {
        val videoCallIconData =
            VideoCallIconData(
                TintedIcon(R.drawable.call_dial_call_btn_bg_volte_style_right_disable, -0x1),
                CallIconStyle.INVALID,
            )
        if (isVideoButtonAvailable) {
            videoCallIconData.icon = TintedIcon(R.drawable.call_dial_call_btn_bg_volte_style_right, -0x1)
            return videoCallIconData
        }
        if (isWifiVideoCallingPossible(type) || !beldeNiaEnabled || !(imsManagerDependency.duoModel as DuoModel).isDuoInstalled()) {
            return videoCallIconData
        }
        return duoCallHelper.getDuoCallIcon(false)
    }
    /**
     * Gates run in order and the first one that fires ends the click; accountUtils is not read.
     * Nothing after the capability query happens unless the activity is an AppCompatActivity,
     * because every popup needs its supportFragmentManager.
     */
    override fun onClickVtButton(
        data: ImsClickVtButtonData,
        accountUtils: AccountUtils?,
    ) {
        val activity: Activity = data.activity
        val visible: Boolean = data.isVisible
        DebugLog.logValueAndFlag(
            data.placeCallOption,
            "setOnClickVtButton fromDialer :",
            ", accountHandle : ",
            ImsVideoCallStyle.TAG,
            visible,
        )
        val callee: Callee = data.callee
        val phoneNumber: String = callee.phoneNumber
        // The per-number route applies only when the feature flag is on and the app is installed,
        // and it skips every later gate, including the capability query.
        if (beldeNiaEnabled && (imsManagerDependency.duoModel as DuoModel).isDuoInstalled()) {
            if (duoStateByNumber[phoneNumber] === DuoState.DYNAMIC_DUO_ON) {
                Logger2.secure(ImsVideoCallStyle.TAG, "userNumber($phoneNumber) calls through Duo")
                duoCallHelper.startDuoCall(activity, phoneNumber)
                return
            }
        }
        // The capability query is issued before any error check, so it runs even when the click
        // then ends in a popup. It is skipped when the operator code matches the literal below.
        if (visible) {
            if ("ATT" != CscFeatureUtil.getOperatorCode()) {
                imsManagerDependency.capabilityModel.uceQuery(
                    phoneNumber,
                    (imsManagerDependency.telephonyModel as TelephonyModel).getSlotSubscriptionId(),
                )
            }
        }
        if (activity is AppCompatActivity) {
            val isWifiVTPossible = isWifiVideoCallingPossible(data.index)
            // The whole network block is skipped when Wi-Fi video calling is possible or no
            // errorPopupHandler exists, so the click moves straight on to the subscription checks.
            if (!isWifiVTPossible && errorPopupHandler != null) {
                // Both statuses 2 and 8 false gives popup 5, and status 2 alone false gives popup
                // 0. Status 2 true with status 8 false reaches popup 2, because showNetworkError
                // stays true.
                if (!imsManagerDependency.imsModel.checkNetworkStatus(
                        2,
                        data.index,
                    ) && !imsManagerDependency.imsModel.checkNetworkStatus(8, data.index)
                ) {
                    errorPopupHandler.showCallModel(
                        data.anchorView,
                        activity.supportFragmentManager,
                        5,
                        imsManagerDependency.imsManager,
                        data.index,
                        callModelUiManager,
                        callee,
                        data.placeCallOption,
                    )
                    return
                }
                if (!imsManagerDependency.imsModel.checkNetworkStatus(2, data.index)) {
                    errorPopupHandler.showCallModel(
                        data.anchorView,
                        activity.supportFragmentManager,
                        0,
                        imsManagerDependency.imsManager,
                        data.index,
                        callModelUiManager,
                        callee,
                        data.placeCallOption,
                    )
                    return
                }
                // Stays true unless status 8 holds, the VoLTE setting check below raises no error,
                // and the data limit is not reached.
                var showNetworkError = true
                if (imsManagerDependency.imsModel.checkNetworkStatus(8, data.index)) {
                    val carrierFeatureModel: CarrierFeatureModel = imsManagerDependency.carrierFeatureModel as CarrierFeatureModel
                    // The carrier's mobile-network menu style string is searched for the
                    // +enhancedlteservices token; only a carrier with it adds the VoLTE setting
                    // requirement.
                    val isUsaCdmaSmcFacReq: Boolean =
                        StringUtils.contains(
                            (carrierFeatureModel.carrierFeatures as CarrierFeatureDataSource).getVoiceCallOpStyleMobileNetworkMenu(carrierFeatureModel.carrierId),
                            "+enhancedlteservices",
                            false,
                        )
                    DebugLog.printFlag("isUsaCdmaSmcFacReq : ", "CarrierFeatureModel", isUsaCdmaSmcFacReq)
                    var shouldShowError = false
                    if (isUsaCdmaSmcFacReq) {
                        val imsManager: ImsManager = imsManagerDependency
                        val imsModel: ImsModelInterface = imsManager.imsModel
                        // Reads the setting on the default SIM slot on a multi-SIM model and on
                        // slot 0 otherwise. If the setting is off, shouldShowError stays true,
                        // which skips the data-limit check and ends in popup 2.
                        shouldShowError = if ((imsManager.simModel as SimModel).isMultiSimModel) {
                            !imsModel.isVoLteSettingOn(
                                imsManager.defaultSimSlot,
                            )
                        } else {
                            !imsModel.isVoLteSettingOn(
                                0,
                            )
                        }
                    }
                    if (!shouldShowError) {
                        // Example: statuses 2 and 8 true, no carrier token and the data limit
                        // reached gives popup 12; with the limit not reached, the click continues
                        // past this block.
                        if (imsManagerDependency.imsModel.isDataUsageReachToLimit(data.index)) {
                            errorPopupHandler.showCallModel(
                                data.anchorView,
                                activity.supportFragmentManager,
                                12,
                                imsManagerDependency.imsManager,
                                data.index,
                                callModelUiManager,
                                callee,
                                data.placeCallOption,
                            )
                            return
                        }
                        showNetworkError = false
                    }
                }
                if (showNetworkError) {
                    errorPopupHandler.showCallModel(
                        data.anchorView,
                        activity.supportFragmentManager,
                        2,
                        imsManagerDependency.imsManager,
                        data.index,
                        callModelUiManager,
                        callee,
                        data.placeCallOption,
                    )
                    return
                }
            }
            // An excluded subscription gets ImsUiVideoCall.showFragment instead of a popup, unless
            // CommonUtils reports the call type enabled for the nonTerrestrialModel on this slot.
            if (isSubscriptionExcluded(data.index) && !CommonUtils.isCallTypeEnabled(
                    imsManagerDependency.nonTerrestrialModel,
                    data.index,
                )
            ) {
                ImsUiVideoCall.showFragment(data.anchorView, activity, data.index)
                return
            }
            // VoLTE being unavailable ends the click even without an errorPopupHandler; in that
            // case nothing is shown or placed.
            if (!imsManagerDependency.imsManager.isVoLteAvailable(data.index) && !CommonUtils.isCallTypeEnabled(
                    imsManagerDependency.nonTerrestrialModel,
                    data.index,
                )
            ) {
                if (errorPopupHandler != null) {
                    errorPopupHandler.showCallModel(
                        data.anchorView,
                        activity.supportFragmentManager,
                        1,
                        imsManagerDependency.imsManager,
                        data.index,
                        callModelUiManager,
                        callee,
                        data.placeCallOption,
                    )
                }
                return
            }
            // The video call is placed if the capability check returns 6 or the operator code
            // matches the literal. Otherwise popup 3 is shown when a handler exists, and with no
            // handler the click does nothing.
            if ((imsManagerDependency.capabilityManager as CapabilityChecker).checkCapability(
                    50,
                    data.index,
                    8192L,
                    phoneNumber,
                ) == 6 || "ATT" == CscFeatureUtil.getOperatorCode()
            ) {
                callModelUiManager.placeVideoCallWithAccount(callee, data.placeCallOption)
            } else if (errorPopupHandler != null) {
                errorPopupHandler.showCallModel(
                    data.anchorView,
                    activity.supportFragmentManager,
                    3,
                    imsManagerDependency.imsManager,
                    data.index,
                    callModelUiManager,
                    callee,
                    data.placeCallOption,
                )
            }
        }
    }
    companion object {
        private const val TAG = "RCS-ImsUiVideoCallAttStyle"
    }
}

/** The SIM model's telephony source (its SIM info, a dialer.TelephonyDataSource), under the name this file reads. */
private val SimModel.telephonySource: Any
    get() = simInfo

/** The IMS manager's default SIM slot, read through the dependency that holds it. */
private val ImsManager.defaultSimSlot: Int
    get() = imsManager.defaultSimSlot
