/*
 * Each invoke() builds a new object and caches nothing, so a caller that wants one shared registry
 * or dispatcher has to keep the result. Any kind above 3 falls through to the single-thread
 * executor case. The companion holds one zero-arity instance for each kind from 0 to 3.
 */
package app.functions.internal

import android.os.Handler
import android.os.Looper
import com.google.android.appfunctions.internal.AppFunctionInventory
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.google.android.appfunctions.internal.ClassRegistry
import cx.FeatureFlags
import kotlin.jvm.internal.Lambda
import java.util.concurrent.Executors
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Supplies the object selected by [kind]: a generated class registry, a wrapper
 * around the main-thread handler or a wrapper around a single-thread executor.
 */
class ServiceFactory(arity: Int, private val kind: Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // Only the raw ClassRegistry type is checked by these casts at runtime; the type
            // argument is not.
            0 -> FeatureFlags.loadGenerated("_AppFunctionInventory") as ClassRegistry<AppFunctionInventory>
            1 -> FeatureFlags.loadGenerated("_AppFunctionInvoker") as ClassRegistry<AppFunctionInvoker>
            2 -> {
                val handler = Handler(Looper.getMainLooper())
                // Coroutines sent to this dispatcher are posted to the main looper, so they run on
                // the UI thread.
                handler.asCoroutineDispatcher()
            }
            else -> Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        }
    }

    companion object {
        val INVENTORY_FACTORY = ServiceFactory(0, 0)
        val INVOKER_FACTORY = ServiceFactory(0, 1)
        val MAIN_HANDLER_FACTORY = ServiceFactory(0, 2)
        val EXECUTOR_FACTORY = ServiceFactory(0, 3)
    }
}
