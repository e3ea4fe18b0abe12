/*
 * Bridges Android broadcasts into a BufferChannel: each instance serves one source, and onReceive
 * filters the intent by the kind fixed at construction before emitting. Most kinds emit true as a
 * bare change signal once the action matches. Kind 0 emits for any intent, and kind 5 emits the
 * action string itself. The last branch also requires a carrier state extra.
 */
package app.dialer.dispatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import channels.BufferChannel
import app.Logger2
import app.yellowpage.YellowPageDataSource

// Turns the broadcasts chosen by kind into emitter events.
class EventReceiver(val emitter: BufferChannel, val kind: Int) : BroadcastReceiver() {

    /**
     * In kinds 1, 2, 3 and the last branch, an intent whose action does not match is dropped
     * silently, with no log line.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                Logger2.debug("ContentObserverDataSource", "onReceive : $intent")
                // There is no action check here, so every intent delivered to this receiver counts
                // as a change.
                emitter.emit(true)
                return
            }
            1 -> {
                if (intent.getAction() == "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED") {
                    Logger2.debug("SimModel", "preferred data sim changed broadcast is received")
                    emitter.emit(true)
                }
                return
            }
            2 -> {
                if (intent.getAction() == "android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED") {
                    Logger2.debug("SimModel", "listenPreferredMessageSimChanged is received")
                    emitter.emit(true)
                }
                return
            }
            3 -> {
                if (intent.getAction() == "android.intent.action.SIM_STATE_LISTENCAHNGE") {
                    Logger2.debug("SimModel", "local broad cast is received")
                    emitter.emit(true)
                }
                return
            }
            4 -> {
                if (intent != null && intent.getAction() != null) {
                    Logger2.info("YellowPageDataSource", "YellowPage Disable change action:" + intent.getAction() + " uri:" + intent.getData())
                    val action = intent.getAction()
                    // ACCOUNT_UPDATED emits whatever the intent data is. PACKAGE_CHANGED emits
                    // only when the data equals YellowPageDataSource.yellowPageUri, because && binds
                    // tighter than ||.
                    if ("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED".equals(action) || "android.intent.action.PACKAGE_CHANGED".equals(action) && YellowPageDataSource.yellowPageUri.equals(intent.getData())) {
                        emitter.emit(true)
                    }
                }
                return
            }
            5 -> {
                Logger2.info("AccessibilityDataSource", "onReceive : $intent")
                val action = intent.getAction()
                if (action != null) {
                    // This emits the action String rather than true, so this kind's channel
                    // carries action names. An intent without an action is still logged by the
                    // line above but is not emitted.
                    emitter.emit(action)
                }
                return
            }
            else -> {
                // Kind 6 and any other unlisted kind reach this branch.
                if (intent.getAction() == "com.samsung.carrier.action.CARRIER_CHANGED") {
                    val carrier = intent.getStringExtra("com.samsung.carrier.extra.CARRIER_STATE")
                    Logger2.debug("CarrierFeatureModel", "CarrierFeature Received state : $carrier")
                    // A missing extra gives null, which matches neither string. Only UPDATED or
                    // LOADED emit; any other state is logged and dropped.
                    if (carrier == "UPDATED" || carrier == "LOADED") {
                        emitter.emit(true)
                    }
                }
                return
            }
        }
    }
}
