/*
 * Runs one step picked by the type code fixed at construction. Code 19 passes the argument to each
 * listener in SnapshotRegistry while holding its lock, and returns Unit. Code 20 returns Unit.
 * Code 24 tells whether a StructuredData has a value. Any other code returns null.
 */
package app.contacts.ui

import com.samsung.android.dialtacts.model.data.StructuredData
import snapshot.SnapshotEvent
import snapshot.SnapshotRegistry

// Kinds 19, 20 and 24 of ContactCallbacks: nothing in this tree constructs them.
internal class ContactCallbacksLegacyKinds(@JvmField val type: Int) {
    fun invoke(p1: Any?): Any? {
        return when (type) {
            19 -> {
                val it = p1
                synchronized(SnapshotRegistry.lock) {
                    val listeners = SnapshotRegistry.listeners as List<*>
                    // The loop goes by index over the list read under the lock.
                    for (index in 0 until listeners.size) {
                        (listeners[index] as Function1<Any?, Any?>).invoke(it)
                    }
                }
            }
            20 -> {
                val event = p1 as SnapshotEvent?
                val instance = SnapshotRegistry.instance
                Unit
            }
            24 -> {
                val it = p1 as StructuredData
                it.value != null
            }
            else -> null
        }
    }
}
