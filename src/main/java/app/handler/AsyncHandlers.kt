/*
 * Creates an asynchronous main-thread Handler wrapped as a coroutine HandlerContext. The
 * suppressions let the file name Kotlin-internal types such as Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.common.util.AppUtils
import kotlinx.coroutines.android.HandlerContext

object AsyncHandlers {
    @JvmField
    val asyncFlag: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val result: Any? = try {
            HandlerContext(createAsyncHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            AppUtils.wrapAsFailure(e)
        }
        // A failed creation leaves no handler
        val handler = (if (result is Result.Failure) null else result) as HandlerContext?
    }

    /**
     * Handler.createAsync is reached by reflection, so any lookup or invocation error propagates
     * as a throwable, which the init block catches.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        val method = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java,
        )
        return method.invoke(null, looper) as Handler
    }
}
