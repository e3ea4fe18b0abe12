package com.google.android.gms.internal.people;

import com.google.android.gms.common.api.Status;

import tasks.ResultCallback;
import app.calllog.util.AppUtils;

final class zzv extends zzi {
    final ResultCallback zza;

    public zzv(t_2 clientHandle, ResultCallback resultCallback) {
        this.zza = resultCallback;
    }

    @Override
    public final void zze(Status status) {
        // On success the task value is always Boolean.TRUE; the status alone decides between
        // completing and failing.
        AppUtils.completeOrFailTask(status, Boolean.TRUE, this.zza);
    }
}
