/*
 * Bridges the app to accessibility state and the assistant menu. It reports whether the active
 * screen reader is TalkBack and streams broadcast intents for the given actions. It also announces
 * content descriptions through the platform accessibility manager, and registers or releases
 * assistant-menu icons for an activity by handing a Bundle to the shared state source, where the
 * register flag separates an update (true) from a release (false).
 */
package app.accessibility

import app.accessibility.AccessibilityStateSource
import app.accessibility.AccessibilityStateSource as AccessibilityStateSourceImpl
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import calllog3.FunctionAdapter
import app.Logger2
import app.observer.StateChangeReceiver
import app.sim2.ReceiverUnregisterTask
import app.text.DebugLog
import contactdetail.presenter.SwitchLambda
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.PublishSubject

class AccessibilityDataSource(
    val accessibilityManager: AccessibilityStateSource
) {
    fun isTalkBackEnabled(): Boolean {
        // Putting the constant on the left of the equality means a null from isTalkBackOn yields
        // false instead of throwing.
        return "TalkBack" == accessibilityManager.isTalkBackOn()
    }

    fun observeActions(actions: ArrayList<String>): Flowable<*> {
        val eventSink = PublishSubject.create<Any>()
        val receiver = StateChangeReceiver(eventSink, 5)
        val filter = IntentFilter()
        for (action in actions) {
            filter.addAction(action)
        }
        Logger2.info("AccessibilityDataSource", "listenBroadcastIntent - start")
        // Registers the receiver for the filter when subscribed and unregisters it when the stream ends
        val register = FunctionAdapter(17, SwitchLambda(receiver, 17, filter))
        // The subject is hot, so intents arriving before subscription are dropped, and with LATEST
        // backpressure a slow consumer sees only the most recent one.
        return eventSink.doOnSubscribe(register)
            .doFinally(ReceiverUnregisterTask(receiver, 2))
            .toFlowable(BackpressureStrategy.LATEST)
    }

    fun releaseAssistantMenu(activityName: String) {
        Logger2.info("AccessibilityModel", "releaseAssistantMenu activityName : $activityName")
        accessibilityManager.sendBundle(Bundle().apply {
            putString("ActivityName", activityName)
            putBoolean("register", false)
        })
    }

    fun sendContentDescription(description: String) {
        val source = accessibilityManager
        val isAccessibilityServiceEnabled = source.manager.isEnabled
        DebugLog.logBoolean("isAccessibilityServiceEnabled : ", "AccessibilityDataSource", isAccessibilityServiceEnabled)
        if (isAccessibilityServiceEnabled) {
            AccessibilityEvent(16384).apply {
                this.contentDescription = description
                Logger2.info("AccessibilityDataSource", "sendAccessibilityEvent : $this")
                source.manager.sendAccessibilityEvent(this)
            }
        }
    }

    fun updateAssistantMenu(activityName: String, iconNameList: ArrayList<String>) {
        Logger2.info("AccessibilityModel", "updateAssistantMenu activityName : $activityName, iconNameList :$iconNameList")
        // An empty list sends nothing, so it cannot clear the menu; releaseAssistantMenu does
        // that.
        if (iconNameList.isEmpty()) {
            return
        }
        accessibilityManager.sendBundle(Bundle().apply {
            putString("ActivityName", activityName)
            // Icons travel as one string, e.g. ["call", "video"] becomes "call;video".
            putString("IconName", TextUtils.join(";", iconNameList))
            putBoolean("register", true)
        })
    }
}
