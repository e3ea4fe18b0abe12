/*
 * Gives every result handler of the callback a default that throws UnsupportedOperationException,
 * so each subclass answers only the handler its request expects, and a reply on any other handler
 * throws. zzas, zzau, zzav and zzaw override only zzb, zzd, zze or zzi.
 */
package com.google.android.gms.internal.kids

import android.app.PendingIntent
import android.database.CursorWindow
import com.google.android.gms.common.api.Status
import com.google.android.gms.kids.b_2
import com.google.android.gms.kids.k_2
import listeners.ResultListener

/** Base callback whose handlers reject every result they are not overridden for. */
open class zzd : zze<k_2, b_2>() {
    override fun zzb(status: Status, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * Declared final, so no subclass can handle a CursorWindow result; this handler and zzg always
     * throw.
     */
    final override fun zzc(status: Status, cursorWindow: CursorWindow?, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    override fun zzd(status: Status, value: Boolean, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    override fun zze(status: Status, pendingIntent: PendingIntent?, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    override fun zzf(status: Status, responses: List<*>, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    final override fun zzg(status: Status, response: k_2, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    override fun zzh(status: Status, response: b_2, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }

    override fun zzi(status: Status, response: List<*>, listener: ResultListener?) {
        throw UnsupportedOperationException()
    }
}
