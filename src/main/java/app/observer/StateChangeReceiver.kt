/*
 * Broadcast receiver whose receiverType picks one of several filters and pushes matching
 * broadcasts onto a shared PublishSubject. Types 0 to 5 are named in the companion, and any other
 * value falls to the yellow-page branch. Most branches emit true as a bare signal, while the
 * accessibility branch emits the intent's action string, so subscribers see mixed value types.
 */
package app.observer
import io.reactivex.rxjava3.subjects.PublishSubject

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.Logger2
import app.yellowpage.YellowPageDataSource

class StateChangeReceiver(private val listener: PublishSubject<Any>, private val receiverType: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (receiverType) {
            // Emits the action itself; an intent without an action emits nothing.
            ACCESSIBILITY_RECEIVER -> {
                Logger2.info("AccessibilityDataSource", "onReceive : $intent")
                if (intent != null) {
                    intent.action?.let { listener.onNext(it) }
                }
            }
            CARRIER_FEATURE_RECEIVER -> {
                // Only UPDATED or LOADED carrier states emit; a missing extra reads as null and is
                // ignored.
                if (intent != null && intent.action != null && "com.samsung.carrier.action.CARRIER_CHANGED" == intent.action) {
                    val state = intent.getStringExtra("com.samsung.carrier.extra.CARRIER_STATE")
                    Logger2.debug("CarrierFeatureModel", "CarrierFeature Received state : $state")
                    if ("UPDATED" == state || "LOADED" == state)
                        listener.onNext(true)
                }
            }
            SIM_STATE_CHANGE_RECEIVER -> {
                if (intent != null && intent.action != null && "android.intent.action.SIM_STATE_LISTENCAHNGE" == intent.action) {
                    Logger2.debug("SimModel", "local broad cast is received")
                    listener.onNext(true)
                }
            }
            PREFERRED_MESSAGE_CHANGE_RECEIVER -> {
                if (intent != null && intent.action != null && "android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED" == intent.action) {
                    Logger2.debug("SimModel", "listenPreferredMessageSimChanged is received")
                    listener.onNext(true)
                }
            }
            // Emits only when the intent's data uri has the contacts provider package as its
            // scheme-specific part; a null intent or null data emits nothing.
            ON_CONTENT_CHANGE_RECEIVER2 -> {
                Logger2.debug("ContentObserverDataSource", "onReceive : $intent")
                val data = intent?.data
                if (data != null && data.schemeSpecificPart == "com.samsung.android.providers.contacts") {
                    listener.onNext(true)
                }
            }
            // Emits for every broadcast, with no check of action or data, even for a null intent.
            ON_CONTENT_CHANGE_RECEIVER -> {
                Logger2.debug("ContentObserverDataSource", "onReceive : $intent")
                listener.onNext(true)
            }
            else -> {
                if (intent != null && intent.action != null) {
                    Logger2.info("YellowPageDataSource", "YellowPage Disable change action:${intent.action} uri:${intent.data}")
                    val action: String? = intent.action
                    // Because && binds tighter than ||, ACCOUNT_UPDATED always emits, while
                    // PACKAGE_CHANGED emits only when the intent data equals yellowPageUri.
                    if ("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED" == action || "android.intent.action.PACKAGE_CHANGED" == action && YellowPageDataSource.yellowPageUri == intent.data) {
                        listener.onNext(true)
                    }
                }
            }
        }
    }

    companion object {
        private const val ON_CONTENT_CHANGE_RECEIVER = 0
        private const val ON_CONTENT_CHANGE_RECEIVER2 = 1
        private const val PREFERRED_MESSAGE_CHANGE_RECEIVER = 2
        private const val SIM_STATE_CHANGE_RECEIVER = 3
        private const val CARRIER_FEATURE_RECEIVER = 4
        private const val ACCESSIBILITY_RECEIVER = 5
    }

}
