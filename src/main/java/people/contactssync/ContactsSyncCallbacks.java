/*
 * Callbacks from the contacts sync service: a status alone, a status with typed data or a string,
 * or bare completion.
 */
package people.contactssync;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import syncdata.ResultData;

public interface ContactsSyncCallbacks extends IInterface {
    void onStatus(Status status);
    void onTypedResult(Status status, ResultData resultData);
    void onStringResult(Status status, String action);
    void onComplete();
}
