/*
 * Routes each broadcast to one of several owners chosen by `kind`. Kind 0 passes a SIM-state local
 * broadcast on to a LifecycleScope. Kind 5 turns the action into a reload code for an
 * AccountReloadObserver. Kind 8 finishes an action mode. Any other kind marks a UserUnlockMonitor
 * as unlocked. `target` is cast to the owner's type on every receive, so a target of the wrong
 * type throws ClassCastException. Kind 8 and the fallback unregister themselves after they act.
 */
package app.api

import account2.AccountReloadObserver
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.Logger2
import com.samsung.android.dialtacts.common.contactslist.util.ActionModeFinishListener
import app.calllog.util.AppUtils
import app.datasource2.UserUnlockMonitor
import coroutine.contacts.LifecycleScope

// `kind` selects which of the receivers sharing this class the instance acts as; `target` is its owner.
class ActionReceiver(
    val kind: Int = 8,
    var target: Any? = null
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                if (intent.action == "android.intent.action.SIM_STATE_LISTENCAHNGE") {
                    Logger2.info("SimModel", "local broad cast is received")
                    AppUtils.subscribeIfPresent(target as LifecycleScope, true)
                }
            }
            5 -> {
                if (intent != null) {
                    // A broadcast with a null action is ignored and does not reload.
                    intent.action?.let { action ->
                        val observer = target as AccountReloadObserver
                        Logger2.info("AccountReloadObserver", "received action: $action, dat: ${intent.dataString}")
                        // The three package actions all map to 3. Any action not listed still
                        // calls requestReload, with 0.
                        observer.requestReload(
                            when (action) {
                                "android.intent.action.SIM_STATE_LISTENCAHNGE" -> 7
                                "android.intent.action.LOCALE_CHANGED" -> 5
                                "android.intent.action.PACKAGE_CHANGED" -> 3
                                "android.intent.action.PACKAGE_ADDED" -> 3
                                "android.intent.action.PACKAGE_REMOVED" -> 3
                                "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE" -> 4
                                "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE" -> 4
                                else -> 0
                            }
                        )
                    }
                }
            }
            8 -> {
                if ("finish_action_mode" == intent.action) {
                    (target as ActionModeFinishListener).onFinish()
                    // Unregistering here means a later broadcast cannot call onFinish again.
                    context.unregisterReceiver(this)
                }
            }
            else -> {
                (target as UserUnlockMonitor).unlocked = true
                // This branch checks no action, so the first broadcast of any kind unlocks the
                // monitor and ends it.
                context.unregisterReceiver(this)
            }
        }
    }
}
