/*
 * Creates an asynchronous Handler for a Looper through reflection. When the companion is first
 * loaded, it builds one for the main looper and wraps it as a coroutine dispatcher, then discards
 * the result and swallows any error.
 */
package app.async

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class AsyncHandlerFactory {
    companion object {
        @JvmField
        val flag = 0

        @Volatile
        private var choreographer: Choreographer? = null

        init {
            try {
                createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
            } catch (e: Throwable) {
                // the failure is ignored
            }
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // createAsync is static, so invoke gets a null receiver. If the lookup or the call
            // fails, the error propagates to the caller.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val result = method.invoke(null, looper)
            return result as Handler
        }
    }
}
