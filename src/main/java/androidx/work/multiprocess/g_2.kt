/*
 * Holds the suspended state of o40.c_2.r: o, p and q keep values across a suspension, r receives
 * the result and s the label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.work.multiprocess

import android.os.IBinder
import android.os.IInterface
import kotlin.jvm.internal.Ref.ObjectRef as w
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.Continuation

internal class g_2(completion: Continuation<Any?>) : ContinuationImpl(completion) {

    @JvmField
    var o: IInterface? = null

    @JvmField
    var p: w<*>? = null

    @JvmField
    var q: IBinder? = null

    @JvmField
    var r: Any? = null

    @JvmField
    var s: Int = 0

    override fun invokeSuspend(r: Result<Any?>): Any? {
        this.r = r
        // Setting the sign bit marks s as resumed, so c_2.r reuses this object.
        this.s = this.s or Int.MIN_VALUE
        return o40.c_2.r(null, null, this)
    }
}
