package app.receiver.broadcast

import android.content.Intent
import app.dispatch.IntentDispatcher

// Kind 1 of TaggedBroadcastReceiver is constructed by nothing here (every construction passes 0, 2-8, 10 or 11).
internal class TaggedBroadcastReceiverLegacyKinds(val type: Int, val target: Any?) {
    fun run(intent: Intent) = when (type) {
            1 -> (target as IntentDispatcher).dispatch(intent)
        else -> Unit
    }
}
