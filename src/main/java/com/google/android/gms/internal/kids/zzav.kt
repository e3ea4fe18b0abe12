/*
 * Completes the waiting task with true on success, whether the reply arrives on the bare status
 * handler or on the boolean handler.
 */
package com.google.android.gms.internal.kids

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import com.google.android.gms.common.api.internal.TaskUtil

class zzav(resultCallback: TaskCompletionSource<*>?) : zzd() {
    @JvmField
    internal val zza: TaskCompletionSource<*>? = resultCallback

    override fun zzb(status: Status, listener: ResultListener?) {
        TaskUtil.setResultOrApiException(status, true, zza as TaskCompletionSource<Any?>)
    }

    override fun zzd(status: Status, value: Boolean, listener: ResultListener?) {
        // The boolean passed in is dropped, so a successful status always yields true.
        zzb(status, listener)
    }
}
