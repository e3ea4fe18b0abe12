/*
 * Completes the waiting task with a null result when the status reports success, or with the
 * status's failure otherwise; the listener argument is ignored.
 */
package com.google.android.gms.internal.kids

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import com.google.android.gms.common.api.internal.TaskUtil

class zzau(resultCallback: TaskCompletionSource<*>?) : zzd() {
    @JvmField
    internal val zza: TaskCompletionSource<*>? = resultCallback

    override fun zzb(status: Status, listener: ResultListener?) {
        TaskUtil.setResultOrApiException(status, null, zza as TaskCompletionSource<Any?>)
    }
}
