package request

import java.util.Collections
import java.util.WeakHashMap

/** Tracks the requests that are running, so they can be paused, resumed or cleared together. */
class RequestTracker {
    @JvmField
    val requests: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun track(request: Any) {
        requests.add(request)
    }

    fun clear(request: Any?): Boolean = request != null && requests.remove(request)
}
