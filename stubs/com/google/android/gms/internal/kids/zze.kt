// Stand-in for Play services' internal kids callbacks binder (com.google.android.gms.internal.kids.zze),
// which no served artifact carries. It keeps only the result handlers that the project's zzd and its
// subclasses (zzas, zzau, zzav, zzaw) override. The two result parcels are type parameters (zzd names
// them: kids.k_2 and kids.b_2), so this file needs nothing from the project beyond ResultListener.
package com.google.android.gms.internal.kids

import android.app.PendingIntent
import android.database.CursorWindow
import com.google.android.gms.common.api.Status
import listeners.ResultListener

abstract class zze<K, B> {
    abstract fun zzb(status: Status, listener: ResultListener?)

    abstract fun zzc(status: Status, cursorWindow: CursorWindow?, listener: ResultListener?)

    abstract fun zzd(status: Status, value: Boolean, listener: ResultListener?)

    abstract fun zze(status: Status, pendingIntent: PendingIntent?, listener: ResultListener?)

    abstract fun zzf(status: Status, responses: List<*>, listener: ResultListener?)

    abstract fun zzg(status: Status, response: K, listener: ResultListener?)

    abstract fun zzh(status: Status, response: B, listener: ResultListener?)

    abstract fun zzi(status: Status, response: List<*>, listener: ResultListener?)
}
