/*
 * Handles the results of an RCS data load for CallLogPickerPresenter as a one-argument function.
 * Kind 0 takes the loaded map from number to capability, stores it with the RCS mode, and reloads
 * the list. Any other kind forwards a Throwable to the presenter's onLoadError.
 */
package calllog3

import android.util.Pair
import app.Logger2
import logging.LogUtils as HelperUtils
import app.ims.ImsUiManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda

class RcsDataLoadHandler(val outer: CallLogPickerPresenter, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val numberCapabilities = p1 as ConcurrentHashMap<String?, Long>?
                if (numberCapabilities != null) {
                    HelperUtils.logCount(numberCapabilities.size, "onRcsDataLoadCompleted: r", ")", "CallLogPickerImpl")
                    val context = outer.injected
                    val caps = context.callLogHelper.numberCapabilities
                    // Clearing before putAll replaces the helper's map rather than merging into
                    // it, so a number missing from the new load loses its old capability.
                    caps.clear()
                    caps.putAll(numberCapabilities)
                    // The RCS mode is queried after the map is stored; first and second must both
                    // be Numbers. The same two values go to the presenter, where isAttRcsPhase2
                    // reads them, and to the helper. Only after that is the list reloaded.
                    val rcsData: Pair<*, *> = (context.modelSet.getBitmapPool() as ImsUiManager).callbackProxy.queryRcsMode()
                    outer.rcsFeature = (rcsData.first as Number).toInt()
                    val capability = (rcsData.second as Number).toInt()
                    outer.rcsCapability = capability
                    val helper = context.callLogHelper
                    val feature = outer.rcsFeature
                    Logger2.log("CallLogHelperCommon", "rcsFeature: $feature rcsNeededCapability: $capability")
                    helper.rcsVersion = feature
                    helper.rcsCapabilityMask = capability
                    context.view.reloadCallLogs()
                }
                return Unit
            }
            1 -> {
                outer.onLoadError(p1 as Throwable)
                return Unit
            }
            else -> {
                outer.onLoadError(p1 as Throwable)
                return Unit
            }
        }
    }
}
