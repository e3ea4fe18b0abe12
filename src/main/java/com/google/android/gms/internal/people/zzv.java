/*
 * Completes its task when zze fires, passing the status along with Boolean.TRUE to
 * TaskUtil.setResultOrApiException. The other callback events fall through to zzi's empty bodies.
 */
package com.google.android.gms.internal.people;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.TaskUtil;
import app.calllog.util.AppUtils;

final class zzv extends zzi {
    final TaskCompletionSource zza;

    public zzv(t_2 clientHandle, TaskCompletionSource resultCallback) {
        this.zza = resultCallback;
    }

    @Override
    public final void zze(Status status) {
        TaskUtil.setResultOrApiException(status, Boolean.TRUE, this.zza);
    }
}
