/*
 * Handles the broadcasts that TabPresenter registers, using kind to tell voicemail account updates
 * (0) from yellow page account and package events (any other kind). Each path recomputes one flag,
 * compares it with the presenter's cache and, only when it differs, stores the new value and
 * launches view.rebuildTabsIfNecessary on modelStore.secondary.
 */
package app.tabpresenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.carrier.CarrierConfig
import app.Logger2
import decorator.Decorator
import lookup.ContactLookup
import app.text.DebugLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabReceiver(val kind: Int, val presenter: TabPresenter): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                DebugLog.log("intent : ", intent.action, "TabPresenter")
                val c = presenter.configChecker.isEnabled()
                // Only the VVM cache is checked here; the places value is left alone, unlike
                // refreshIfConfigChanged.
                if (presenter.cachedVvmConfig != c) {
                    Logger2.debug(
                        "TabPresenter",
                        "isVvmConfigChanged() -  current: " + presenter.cachedVvmConfig + ", new: " + c
                    )
                    presenter.cachedVvmConfig = c
                    CoroutineScope(presenter.modelStore.secondary as CoroutineDispatcher)
                        .launch { presenter.view.rebuildTabsIfNecessary() }
                }
            }
            else -> {
                Logger2.verbose(
                    "TabPresenter",
                    "YellowPage Disable change action:" + intent.action + " uri:" + intent.data
                )
                // A broadcast with a null action is ignored.
                if (intent.action != null) {
                    val action = intent.action
                    Logger2.debug("TabPresenter", "intent action:$action")
                    // && binds tighter than ||, so any ACCOUNT_UPDATED counts, but PACKAGE_CHANGED
                    // counts only for the yellow page package URI. PACKAGE_ADDED and
                    // PACKAGE_REMOVED arrive through the same filter but match neither case.
                    if ("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED" == action ||
                        "android.intent.action.PACKAGE_CHANGED" == action && TabPresenter.yellowPageUri == intent.data
                    ) {
                        val a1 = presenter.modelSet
                        if (a1.carrierConfig == null) {
                            a1.carrierConfig = Decorator.decorate(ContactLookup(1)) as CarrierConfig
                        }
                        // This uses the same isEnabled-and-isSupported rule as
                        // isYellowPageTabEnabled, but skips its reserve battery and system app
                        // checks.
                        var z = false
                        if (a1.carrierConfig!!.isEnabled) {
                            if (a1.carrierConfig == null) {
                                a1.carrierConfig =
                                    Decorator.decorate(ContactLookup(1)) as CarrierConfig
                            }
                            if (a1.carrierConfig!!.isSupported) {
                                z = true
                            }
                        }
                        // Example: the cache holds true and isSupported now reports false, so z is
                        // false; the cache is then set to false and the tabs are rebuilt.
                        if (presenter.cachedYellowPageEnabled != z) {
                            presenter.cachedYellowPageEnabled = z
                            CoroutineScope(presenter.modelStore.secondary as CoroutineDispatcher).launch {
                                presenter.view.rebuildTabsIfNecessary()
                            }
                        }
                    }
                }
            }
        }
    }

}
