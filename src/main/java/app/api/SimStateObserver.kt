/*
 * Turns the SIM-state local broadcast into a suspending watch. observeSimStateChanges registers a
 * kind-0 ActionReceiver on the application context and suspends in awaitClose until the consumer
 * stops, then unregisters it. notifyWidget writes a click index into widget preferences.
 */
package app.api

import android.content.Context
import android.content.IntentFilter
import app.Logger2
import app.widget.recent2.RecentCallsGlanceWidget
import kotlinx.coroutines.channels.awaitClose
import coroutine.contacts.LifecycleScope
import androidx.datastore.preferences.core.MutablePreferences

class SimStateObserver {
    suspend fun observeSimStateChanges(manager: LifecycleScope) {
        val receiver = ActionReceiver(0, manager)
        Logger2.info("SimModel", "observeSimStateChanges start")
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SIM_STATE_LISTENCAHNGE")
        // RECEIVER_EXPORTED also accepts this action from outside the app.
        Logger2.appContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        // Stays registered until the consumer stops listening.
        manager.awaitClose { Logger2.appContext().unregisterReceiver(receiver) }
    }

    fun notifyWidget(factory: MutablePreferences, glanceId: Int) {
        factory.set(RecentCallsGlanceWidget.CLICK_INDEX_KEY, glanceId)
    }
}
