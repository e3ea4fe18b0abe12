/*
 * Reacts only to the zzb event. It creates a_2(3) and hands an r_2 wrapping the handler and that
 * event to the handler's executor field a. The handler's work then runs on that executor instead
 * of the incoming binder thread.
 */
package com.google.android.gms.internal.people;

final class zzu extends zzi {
    final com.google.android.gms.common.api.internal.h_2 zza;

    public zzu(t_2 clientHandle, com.google.android.gms.common.api.internal.h_2 handler) {
        this.zza = handler;
    }

    @Override
    public final void zzb() {
        com.google.android.gms.common.api.internal.a_2 event = new com.google.android.gms.common.api.internal.a_2(3);
        com.google.android.gms.common.api.internal.h_2 handler = this.zza;
        handler.a.execute(new com.google.android.gms.common.api.internal.r_2(1, handler, event, false));
    }
}
