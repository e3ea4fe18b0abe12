/*
 * Completes the waiting task with the delivered PendingIntent on success, even when that intent is
 * null, or with the status's failure otherwise.
 */
package com.google.android.gms.internal.kids

import android.app.PendingIntent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import com.google.android.gms.common.api.internal.TaskUtil

class zzaw(resultCallback: TaskCompletionSource<*>?) : zzd() {
    @JvmField
    internal val zza: TaskCompletionSource<*>? = resultCallback

    override fun zze(status: Status, pendingIntent: PendingIntent?, listener: ResultListener?) {
        TaskUtil.setResultOrApiException(status, pendingIntent, zza as TaskCompletionSource<Any?>)
    }
}
