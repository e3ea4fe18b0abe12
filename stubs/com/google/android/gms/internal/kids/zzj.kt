package com.google.android.gms.internal.kids

import android.os.Binder

// Stands in for Google Play services Kids' internal binder stub base (com.google.android.gms.internal.kids.zzj;
// play-services-kids is not served): a Binder whose one callback, zzb(), the subclass implements (gms.kids.zzk).
abstract class zzj : Binder() {
    abstract fun zzb()
}
