/*
 * Extends zzj and exposes a nullable h_2 reference through the JVM field zza, which starts out
 * null.
 */
package com.google.android.gms.kids

import android.os.Parcel
import com.google.android.gms.internal.kids.zzj

class zzk(callback: h_2?) : zzj() {
    @JvmField
    internal var zza: h_2? = null

    override fun zzb() {
        throw NullPointerException()
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        throw NullPointerException()
    }
}
