/*
 * Runs suspend blocks one at a time on one shared SessionReceiver, guarded by a Mutex.
 */
package app.session

import kotlinx.coroutines.sync.Mutex

class MutexRunner : BlockRunner {
    val mutex = Mutex()

    val sessionScope = SessionReceiver(this)

    override suspend fun withLock(block: suspend SessionReceiver.() -> Any?): Any? {
        mutex.lock()
        return try {
            sessionScope.block()
        } finally {
            // Unlocking in finally frees the mutex even when the block throws or is cancelled.
            mutex.unlock(null)
        }
    }
}
