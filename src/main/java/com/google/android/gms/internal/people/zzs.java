/*
 * A callback that finishes a task with an account lookup result. Only zzc is overridden: it turns
 * the status and AccountResult into an AccountResponse, or fails the task when the status code is
 * positive.
 */
package com.google.android.gms.internal.people;

import android.accounts.Account;

import com.google.android.gms.common.api.Status;

import app.parcel2.AccountResponse;
import app.parcel2.AccountResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.TaskUtil;

final class zzs extends zzi {
    final TaskCompletionSource zza;

    public zzs(t_2 clientHandle, TaskCompletionSource resultCallback) {
        this.zza = resultCallback;
    }

    @Override
    public final void zzc(Status status, AccountResult accountResult) {
        Account account = null;
        // A positive status code completes the task with a null result, and accountResult is never
        // read on this path.
        if (status.a > 0) {
            TaskUtil.setResultOrApiException(status, null, this.zza);
            return;
        }
        int i = accountResult.c;
        // Maps accountResult.c as follows: 1 to 1, 2 to 2, 3 to 3, and any other value to 0. For
        // example, c = 5 gives 0.
        int result = i != 1 ? i != 2 ? i != 3 ? 0 : 3 : 2 : 1;
        if (result == 3) {
            // Only result 3 carries an Account, built from accountResult.a with type "com.google";
            // every other result passes a null account.
            account = new Account(accountResult.a, "com.google");
        }
        TaskUtil.setResultOrApiException(status, new AccountResponse(result, account), this.zza);
    }
}
