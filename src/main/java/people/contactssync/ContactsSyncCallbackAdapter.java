/*
 * Routes service callbacks to one of three sinks chosen by kind. Kind 0 completes a
 * TaskCompletionSource with a SyncSettingResult from onTypedResult, kind 1 completes one with
 * Boolean.TRUE or an exception from onStatus, and kind 2 passes a ContactPhotoHelper to a listener
 * from onComplete. Each handler ignores kinds it does not serve, and the cast only succeeds when
 * callback has the type its kind expects.
 */
package people.contactssync;

import api.StatusException;
import api.UnresolvedStatusException;

import app.ims.factory.ContactPhotoHelper;

import com.google.android.gms.common.api.Status;

import syncdata.ResultData;
import syncdata.SyncSettingResult;

/**
 * Invokes a callback once a callback from the ContactsSync server side is invoked.
 */
public final class ContactsSyncCallbackAdapter extends ContactsSyncCallbacksStub {

    /**
     * Selects which single callback method responds, and also fixes the expected type of callback.
     */
    public final int kind;
    public final Object callback;

    @Override
    public void onStatus(Status status) {
        switch (kind) {
            case 1:
                Boolean result = Boolean.TRUE;
                // Status codes at or below zero count as success.
                final boolean isSuccess = status.m <= 0;
                com.google.android.gms.tasks.TaskCompletionSource completer = (com.google.android.gms.tasks.TaskCompletionSource) callback;
                if (isSuccess) {
                    completer.b(result);
                } else {
                    // On failure, a status whose o field is set yields UnresolvedStatusException,
                    // and otherwise StatusException.
                    if (status.o != null) {
                        completer.a(new UnresolvedStatusException(status));
                    } else {
                        completer.a(new StatusException(status));
                    }
                }
                return;
        }
    }

    @Override
    public void onTypedResult(Status status, ResultData resultData) {
        switch (kind) {
            case 0:
                int currentSetting = 0;
                final boolean isSuccess = status.m <= 0;
                com.google.android.gms.tasks.TaskCompletionSource completer = (com.google.android.gms.tasks.TaskCompletionSource) callback;
                if (isSuccess) {
                    // Only settings 1, 2 and 3 pass through, and any other value, including 0,
                    // gives a result of 0. resultData is read only on success, so it may be null
                    // otherwise.
                    switch (resultData.syncSetting) {
                        case 1:
                            currentSetting = 1;
                            break;
                        case 2:
                            currentSetting = 2;
                            break;
                        case 3:
                            currentSetting = 3;
                            break;
                    }
                    SyncSettingResult result = new SyncSettingResult(currentSetting);
                    com.google.android.gms.common.api.internal.TaskUtil.setResultOrApiException(status, result, completer);
                } else {
                    // On failure no result is built, and the status alone decides the task
                    // outcome.
                    com.google.android.gms.common.api.internal.TaskUtil.setResultOrApiException(status, null, completer);
                }
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 2:
                // Kind 2 reads no payload, since onComplete carries no arguments.
                ContactPhotoHelper contactPhotoHelper = new ContactPhotoHelper(9);
                androidx.emoji2.text.e_2 listener = (androidx.emoji2.text.e_2) callback;
                listener.a(contactPhotoHelper);
                return;
        }
    }

    public ContactsSyncCallbackAdapter(int i, Object obj) {
        this.kind = i;
        this.callback = obj;
    }
}
