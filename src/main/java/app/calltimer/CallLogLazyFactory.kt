/*
 * Produces an object chosen by index: CoroutineUtils.create() for index 0, and a new Path for any
 * other index.
 */
package app.calltimer

import android.graphics.Path
import app.coroutine.CoroutineUtils
import kotlin.jvm.internal.Lambda

class CallLogLazyFactory(arity: Int, private val index: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            0 -> CoroutineUtils.create()
            else -> Path()
        }
    }

    companion object {
        @JvmField
        val defaultPath = CallLogLazyFactory(0, 0)

        @JvmField
        val pathFactory = CallLogLazyFactory(0, 1)
    }
}
