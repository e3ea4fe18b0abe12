package app.calllog.history2

import com.samsung.android.sdk.routines.v3.data.ActionResult
import app.dialer.support2.ResultHandler

// CallbackAdapter kinds 4, 6 and 7 (a CallLogItemBinder target, a class that exists under no name with an invoke) and
// kind 27 (an ActionResult answer, no such class exists) are constructed by nothing here. Moved unchanged;
// this file stays out of the build.
internal class CallbackAdapterLegacyKinds(val kind: Int, val target: Any?) {
    fun accept(value: Any) {
        when (kind) {
4 -> (target as CallLogItemBinder).invoke(value)
6 -> (target as CallLogItemBinder).invoke(value)
7 -> (target as CallLogItemBinder).invoke(value)
        }
    }

    fun apply(value: Any): Any {
        return when (kind) {
27 -> (target as ResultHandler).invoke(value) as ActionResult
            else -> Unit
        }
    }
}
