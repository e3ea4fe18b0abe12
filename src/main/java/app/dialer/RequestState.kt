package app.dialer

import request.RequestTracker
import source.DataCallback
import app.datasource2.DataSource
import java.util.concurrent.ConcurrentHashMap

/** Running state of a kind-19 ViewModelAdapter request: where data comes from and who gets it. */
class RequestState {
    @JvmField
    var source: DataSource? = null
    @JvmField
    var callback: DataCallback? = null
    @JvmField
    var tracker: RequestTracker? = null
    @JvmField
    var entries: ConcurrentHashMap<Any?, Any?>? = null
}
