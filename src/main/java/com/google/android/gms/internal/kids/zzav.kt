package com.google.android.gms.internal.kids

import com.google.android.gms.tasks.TaskCompletionSource as ResultCallback
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import com.google.android.gms.common.api.internal.TaskUtil

class zzav(resultCallback: ResultCallback<*>?) : zzd() {
    @JvmField
    internal val zza: ResultCallback<*>? = resultCallback

    override fun zzb(status: Status, listener: ResultListener?) {
        TaskUtil.setResultOrApiException(status, true, zza as ResultCallback<Any?>)
    }

    /**
     * The boolean argument is ignored, so a completed task always carries true.
     */
    override fun zzd(status: Status, value: Boolean, listener: ResultListener?) {
        zzb(status, listener)
    }
}
