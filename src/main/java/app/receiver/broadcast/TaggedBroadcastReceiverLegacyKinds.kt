package app.receiver.broadcast

import android.content.Intent
import app.dispatch.IntentDispatcher
import phone.preferred.PreferredPhone

// Kind 1 of TaggedBroadcastReceiver is constructed by nothing here (every construction passes 0, 2-8, 10 or 11).
// Kind 8 is built only by PreferredPhone.registerPhoneStateReceiver(), which nothing calls.
internal class TaggedBroadcastReceiverLegacyKinds(val type: Int, val target: Any?) {
    fun run(intent: Intent) = when (type) {
            1 -> (target as IntentDispatcher).dispatch(intent)
            // Any intent delivered to this type triggers prepare(). The action is not checked.
            8 -> (target as PreferredPhone).prepare()
        else -> Unit
    }
}
