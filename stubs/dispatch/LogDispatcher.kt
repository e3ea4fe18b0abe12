// Stands in for the vendor analytics SDK's log dispatcher: queued requests run one after another
// on a background thread. It also holds the application, context and tracker configuration that
// the log senders read once the tracker has set them.
package dispatch

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LogDispatcher private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    @Volatile
    var application: Any? = null

    @JvmField
    @Volatile
    var context: Any? = null

    @JvmField
    @Volatile
    var config: Any? = null

    companion object {
        @Volatile
        private var instance: LogDispatcher? = null

        @JvmStatic
        fun getInstance(): LogDispatcher =
            instance ?: synchronized(this) { instance ?: LogDispatcher().also { instance = it } }

        @JvmStatic
        fun enqueue(request: Runnable) {
            getInstance().executor.execute(request)
        }

        /** Ready once the tracker has given the dispatcher its context and configuration. */
        @JvmStatic
        fun isReady(dispatcher: LogDispatcher): Boolean =
            dispatcher.context != null && dispatcher.config != null
    }
}
