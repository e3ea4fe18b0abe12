/*
 * Tracks RCS state for the call-log picker. It asks whether a number can receive RCS messages,
 * decides from the stored feature and capability values whether the operator RCS phase applies,
 * and detaches its IMS UI listener. RcsDataLoadHandler sets rcsFeature and rcsCapability.
 * DispatchingFunction kind 0 reads isAttRcsPhase2 to decide which call types pass.
 */
package calllog3
import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.ims.ImsUiManager
import logging.LogFormat
import dialer.contacts.AndroidUtils

class CallLogPickerPresenter(injectData: CallLogContext) : AndroidUtils() {
    val injected: CallLogContext = injectData
    val disposables = CompositeDisposable()
    var imsListener: ImsStateListener? = null
    /**
     * The start value -10000 is not positive, so isAttRcsPhase2 stays false until
     * RcsDataLoadHandler stores real values.
     */
    var rcsFeature: Int = -10000
    var rcsCapability: Int = -10000

    fun isRcsAbilityAvailable(number: String?): Boolean {
        val useRcs = (injected.modelSet.getBitmapPool() as ImsUiManager).callbackProxy.isRcsMessageCapable(number)
        LogFormat.logFlag("getRcsAbilityImmediately: ", "CallLogPickerImpl", useRcs)
        return useRcs
    }

    val isAttRcsPhase2: Boolean
        get() {
            LogFormat.logPair("isAttRcsPHASE2 : ", rcsFeature, " ", rcsCapability, "CallLogPickerImpl")
            // Both values must be above zero before the operator style is checked. For example,
            // feature 2 with capability 0 gives false whatever the style is.
            return if (rcsFeature > 0 && rcsCapability > 0) {
                val imsOpStyle = CscFeatureUtil.getImsOpStyle()
                "ATT" == imsOpStyle || "AIO" == imsOpStyle || "APP" == imsOpStyle
            } else {
                false
            }
        }

    fun unregisterImsUiUpdateListener() {
        // A second call finds null and does nothing, so the listener is unregistered at most once.
        if (imsListener != null) {
            Logger2.log("CallLogPickerImpl", "unregisterImsUiUpdateListener")
            val imsModel = injected.modelSet.getBitmapPool()
            (imsModel as ImsUiManager).unregisterUiUpdateListener(imsListener!!)
            imsListener = null
        }
    }
}
