/*
 * On zzd, starts an activity for the intent action sent by the service, tagged with this app's
 * package name under "ApplicationId", and then completes the task with the status.
 */
package com.google.android.gms.internal.people;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.TaskUtil;

final class zzw extends zzi {
    final Context zza;
    final TaskCompletionSource zzb;
    /**
     * startActivity uses the context from this reference, while zza still supplies the package
     * name; if get() returns null, the launch is skipped.
     */
    private final WeakReference zzc;

    public zzw(t_2 clientHandle, Context context, TaskCompletionSource resultCallback) {
        this.zza = context;
        this.zzb = resultCallback;
        this.zzc = new WeakReference(context);
    }

    @Override
    public final void zzd(Status status, String action) {
        int i = status.a;
        // A positive status code starts no activity; the task then fails with that status below.
        if (i <= 0) {
            Intent intent = new Intent(action);
            Bundle bundle = new Bundle();
            bundle.putString("ApplicationId", this.zza.getPackageName());
            intent.putExtras(bundle);
            Context context = (Context) this.zzc.get();
            if (context != null) {
                context.startActivity(intent);
            }
        }
        // Runs on every path, so the task completes whether or not an activity was started.
        TaskUtil.setResultOrApiException(status, null, this.zzb);
    }
}
