@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.common.util.AppUtils
import kotlin.Result.Failure as ErrorResult
import kotlinx.coroutines.android.HandlerContext as AsyncHandler

object AsyncHandlers {
    @JvmField
    val asyncFlag: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Any reflection failure is caught and wrapped, so it is never thrown out of object
        // initialisation.
        val result: Any? = try {
            AsyncHandler(createAsyncHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            AppUtils.wrapAsFailure(e)
        }
        // A failed creation leaves no handler
        val handler = (if (result is ErrorResult) null else result) as AsyncHandler?
    }

    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // createAsync is found by reflection; it is static, so invoke gets a null receiver.
        val method = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java,
        )
        return method.invoke(null, looper) as Handler
    }
}
