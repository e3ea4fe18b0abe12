package app.calllog7

import app.Logger2
import app.actions.ActionCallback
import app.ims.ImsUiManager
import com.samsung.android.dialtacts.util.CscFeatureUtil
import dialer.contacts.AndroidUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.LogFormat

/**
 * The IMS/RCS side of the call log picker (CallLogController's imsPickerImpl): which numbers can
 * take an RCS message, and the IMS UI listener that the picker registers while it is shown.
 */
class CallLogPickerImpl(@JvmField val injectData: CallLogScope) : AndroidUtils() {
    /** The picker's RCS checks; CallLogController.end() disposes it. */
    @JvmField
    val pickerDisposable = CompositeDisposable()

    /** Set once by CallLogController.registerUiUpdateListener and reused after that. */
    @JvmField
    var imsUiUpdateListener: ActionCallback? = null

    /**
     * -10000 stands for "not loaded". isAttRcsPhase2 stays false until both values are positive.
     */
    @JvmField
    var rcsFeature: Int = -10000

    @JvmField
    var rcsCapability: Int = -10000

    /**
     * The recipient picker's RCS capabilities by normalised number (RcsLoadCallback kind 1, from the
     * contacts' RCS rows); empty until that query has answered.
     */
    @JvmField
    var rcsNumberCapabilities: Map<String, Long> = emptyMap()

    fun checkRcsAbility(number: String?): Boolean {
        val imsUiManager = injectData.modelSet.getImsUiManager()
        val useRcs = imsUiManager.callbackProxy.isRcsMessageCapable(number)
        LogFormat.logFlag("getRcsAbilityImmediately: ", "CallLogPickerImpl", useRcs)
        return useRcs
    }

    /**
     * With RCS messaging on, a number's RCS ability is asked of the IMS UI manager's message
     * manager (NumberCheckTask); otherwise the capability manager is asked directly.
     */
    fun isRcsSupported(): Boolean {
        val imsUiManager = injectData.modelSet.getImsUiManager()
        return imsUiManager.callbackProxy.enabledFlag.value
    }

    /**
     * Whether a capability answer means the number takes RCS messages: ATT phase 2 accepts only
     * 1, every other case 6 or 7.
     */
    fun isRcsEnabledCapability(capability: Int): Boolean =
        if (isAttRcsPhase2()) capability == 1 else capability == 6 || capability == 7

    fun isAttRcsPhase2(): Boolean {
        LogFormat.logPair("isAttRcsPHASE2 : ", rcsFeature, " ", rcsCapability, "CallLogPickerImpl")
        // Both values must be positive. Only then does the IMS operator style decide the result.
        return if (rcsFeature > 0 && rcsCapability > 0) {
            val imsOpStyle = CscFeatureUtil.getImsOpStyle()
            "ATT" == imsOpStyle || "AIO" == imsOpStyle || "APP" == imsOpStyle
        } else {
            false
        }
    }

    fun unregisterImsListener() {
        // Does nothing when no listener is held; clearing the field makes repeated calls harmless.
        val listener = imsUiUpdateListener ?: return
        Logger2.info("CallLogPickerImpl", "unregisterImsUiUpdateListener")
        val imsUiManager = injectData.modelSet.getImsUiManager()
        imsUiManager.unregisterUiUpdateListener(listener)
        imsUiUpdateListener = null
    }
}
