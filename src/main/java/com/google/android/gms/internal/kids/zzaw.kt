package com.google.android.gms.internal.kids

import android.app.PendingIntent
import callbacks.ResultCallback
import com.google.android.gms.common.api.Status
import listeners.ResultListener
import app.calllog.util.AppUtils

class zzaw(resultCallback: ResultCallback<*>?) : zzd() {
    @JvmField
    internal val zza: ResultCallback<*>? = resultCallback

    override fun zze(status: Status, pendingIntent: PendingIntent?, listener: ResultListener?) {
        // The intent is passed on as received, including null.
        AppUtils.completeTaskFromStatus(status, pendingIntent, zza)
    }
}
