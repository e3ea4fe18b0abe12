/*
 * Decides whether the call log shows or hides the smart call tip. The constructor takes a snapshot
 * of the spam-call setting, the tip display count and the last display time, and sets up a lazy
 * feature check; checkRallaTorTips only reads these values. The tip is offered only when RCS and
 * the spam-call setting are both off, the provider package is enabled, the user is not a sub user,
 * and the tip is neither dismissed nor already shown. When RCS or the spam-call setting is on, the
 * provider is disabled, or the user is a sub user, the tip is hidden through the adapter instead.
 */
package app.bravelor

import calllog3.CallLogContext
import calllog3.CallLogListPresenter
import app.text.DebugLog
import app.common.PackageManagerUtil
import app.contacts.source.CallbackDispatcher
import app.settings.SettingModel as SettingModelImpl

class BraveLorChecker(val appProvider: CallLogContext) {
    var callback: CallbackDispatcher? = null
    /**
     * Copied from the spam-call setting at construction; while true, checkRallaTorTips never
     * offers the tip and only hides one already on screen.
     */
    var rallaTorActive: Boolean
    /**
     * Number of times the tip has been shown, read with a default of 0; the tip is offered only
     * while this is 0 or 1.
     */
    var displayCount: Int
    /**
     * Epoch milliseconds of the last showing, read with a default of 0, which the ten-day check
     * treats as never shown.
     */
    var lastDisplayTime: Long
    val rallaTorSupported: Lazy<Boolean>

    init {
        val modelSet = appProvider.modelSet

        rallaTorActive = (modelSet.getSettingModel() as SettingModelImpl).isSpamCallEnabled()
        displayCount = modelSet.getPreferenceModel().preference.getInt2(0, "smart_call_tips_display_count")
        lastDisplayTime = modelSet.getPreferenceModel().preference.getLong2(0L, "smart_call_tips_display_time")
        // The feature check runs at most once, on the first read of rallaTorSupported in
        // checkRallaTorTips.
        rallaTorSupported = lazy(BraveLorEnabledCheck.instance)
    }

    fun checkRallaTorTips() {
        val rcsEnabled = appProvider.rcsEnabled
        val appView = appProvider.view
        if (!rcsEnabled && !rallaTorActive) {
            // With the provider package disabled, the code skips ahead to the hide step.
            if (!PackageManagerUtil.isAppEnabled(
                    512,
                    "com.samsung.android.smartcallprovider"
                )
            ) {
                DebugLog.warn("BraveLorChecker", "check RallaTorTips. smart call provider disabled")
            } else {
                if (!app.Logger2.isSubUserMode()) {
                    val currentView = appProvider.view
                    val viewManager = currentView.viewManager
                    // A null view manager does not block the tip. The lazy feature check is
                    // reached, and so run, only when the earlier conditions hold.
                    if ((viewManager == null || !viewManager.callLogAdapter.smartTipDismissed) &&
                        !currentView.isBraveLorShown() &&
                        rallaTorSupported.value &&
                        displayCount < 2
                    ) {
                        // Worked numbers: 86400000 * 10 = 864000000 ms. If the tip was last shown
                        // at time T, it is offered again only once the clock passes T + 864000000.
                        val lastDisplayTime = this.lastDisplayTime
                        // The tip is shown again at most once every ten days
                        if (lastDisplayTime == 0L || lastDisplayTime + 86400000 * 10 < System.currentTimeMillis()) {
                            DebugLog.info("BraveLorChecker", "showBraveLor")

                            // Any popup of the presenter behind the callback is disposed before
                            // the tip is shown; the cast throws if the target is of another type.
                            val callback = this.callback
                            if (callback != null) {
                                (callback.target as CallLogListPresenter).popupController.dispose()
                            }

                            appProvider.view.viewManager?.showBraveLor()
                        }

                        if (!appView.isBraveLorShown()) {
                            DebugLog.info(
                                "BraveLorChecker",
                                "checkRallaTorTips count $displayCount time ${this.lastDisplayTime}",
                            )
                            return
                        }
                    }
                    // Outside sub user mode the method returns here whatever the checks gave, so
                    // the hide step runs only for a disabled provider or a sub user.
                    return
                }
                DebugLog.debug("BraveLorChecker", "check RallaTorTips. sub user mode")
            }
            val viewManager = appView.viewManager
            if (viewManager != null) {
                // The tip is the adapter's first row; the fragment hides it the same way.
                val tipAdapter = viewManager.callLogAdapter
                if (tipAdapter != null) {
                    DebugLog.info("CallLogTipViewManager", "hideBraveLor")
                    tipAdapter.setSmartTipVisible(false)
                }
            }
        } else if (appView.isBraveLorShown()) {
            DebugLog.debug("BraveLorChecker", "reset BraveLor")
            val viewManager = appView.viewManager
            if (viewManager != null) {
                // The tip is the adapter's first row; the fragment hides it the same way.
                val tipAdapter = viewManager.callLogAdapter
                if (tipAdapter != null) {
                    DebugLog.info("CallLogTipViewManager", "hideBraveLor")
                    tipAdapter.setSmartTipVisible(false)
                }
            }
        }
    }
}
