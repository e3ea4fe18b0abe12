package app.session

import Ji.e_2

class MutexRunner : BlockRunner {
    val mutex = e_2.a()

    val sessionScope = SessionReceiver(this)

    override suspend fun withLock(block: suspend SessionReceiver.() -> Any?): Any? {
        // The release sits in finally, so a throwing block never leaves the mutex held.
        mutex.c()
        return try {
            sessionScope.block()
        } finally {
            mutex.d(null)
        }
    }
}
