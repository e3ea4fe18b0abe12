// Stands in for the vendor analytics SDK's log dispatcher: queued requests run one after another
// on a background thread.
package dispatch

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LogDispatcher private constructor() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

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
    }
}
