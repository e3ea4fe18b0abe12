package com.google.android.gms.internal.kids

import callbacks.ResultCallback
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import app.calllog.util.AppUtils

class zzau(resultCallback: ResultCallback<*>?) : zzd() {
    @JvmField
    internal val zza: ResultCallback<*>? = resultCallback

    override fun zzb(status: Status, listener: ResultListener?) {
        // Completes with a null result whatever the status; the listener is not used.
        AppUtils.completeTaskFromStatus(status, null, zza)
    }
}
