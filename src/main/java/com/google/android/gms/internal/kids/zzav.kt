package com.google.android.gms.internal.kids

import callbacks.ResultCallback
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import app.calllog.util.AppUtils

class zzav(resultCallback: ResultCallback<*>?) : zzd() {
    @JvmField
    internal val zza: ResultCallback<*>? = resultCallback

    override fun zzb(status: Status, listener: ResultListener?) {
        AppUtils.completeTaskFromStatus(status, true, zza)
    }

    /**
     * The boolean argument is ignored, so a completed task always carries true.
     */
    override fun zzd(status: Status, value: Boolean, listener: ResultListener?) {
        zzb(status, listener)
    }
}
