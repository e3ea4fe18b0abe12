/*
 * Receives the binder result of an upsert or getSyncedData call and passes it to the
 * ResultCallback as an ActivityResultSubject. On success, each bundle under data_list becomes a
 * SyncDataEntry tagged with serviceName, and the list is sent with ContactFilter(1) and 3. On
 * failure only the message is passed on. requestType chooses the branch and the log wording, and
 * both outcomes are logged through the client even when no callback is set.
 */
package social.sync;

import analytics.tracker.ItemStrategy;
import app.dialer.ActivityResultSubject;
import app.query.ContactFilter;
import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;
import com.samsung.android.sdk.mobileservice.social.datasync.SyncDataEntry;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/* Handles the binder reply of an upsert (requestType 0) or a getSyncedData request (any other value). */
public final class SyncDataCallback extends IBundleResultCallback.Stub {
    public final int requestType;
    public final SocialServiceClient client;
    /**
     * May be null; then results are only logged.
     */
    public final ResultCallback callback;
    /**
     * The request's first item type, copied into every SyncDataEntry built from the reply.
     */
    public final String serviceName;

    public SyncDataCallback(SocialServiceClient socialServiceClient, ResultCallback resultCallback, String str, int requestType) {
        this.requestType = requestType;
        this.client = socialServiceClient;
        this.callback = resultCallback;
        this.serviceName = str;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // 0 means upsert. Any other value, such as the 1 that getSyncedData passes, takes the
        // default branch.
        switch (this.requestType) {
            case 0: {
                ItemStrategy tracker = this.client;
                tracker.log("upsert. onSuccess");
                if (this.callback != null) {
                    ArrayList arrayList = new ArrayList();
                    // A reply without data_list gives an empty list, which is still reported as
                    // success with size 0.
                    List<Bundle> parcelableArrayList = bundle.getParcelableArrayList("data_list");
                    if (parcelableArrayList != null) {
                        for (Bundle bundle2 : parcelableArrayList) {
                            arrayList.add(new SyncDataEntry(this.serviceName, bundle2));
                        }
                    }
                    tracker.log("upsert. onSuccess : syncedDataList.size=" + arrayList.size());
                    // Both branches send a subject of the same shape; only this one logs the list
                    // size.
                    this.callback.onResult(new ActivityResultSubject(new ContactFilter(1), 3, arrayList));
                }
                return;
            }
            default: {
                ItemStrategy tracker = this.client;
                ArrayList arrayList = new ArrayList();
                tracker.log("getSyncedData. onSuccess");
                if (this.callback != null) {
                    List<Bundle> parcelableArrayList = bundle.getParcelableArrayList("data_list");
                    if (parcelableArrayList != null) {
                        for (Bundle bundle2 : parcelableArrayList) {
                            arrayList.add(new SyncDataEntry(this.serviceName, bundle2));
                        }
                    }
                    // Same result as the upsert branch: ContactFilter(1), 3, and the entries in
                    // reply order.
                    this.callback.onResult(new ActivityResultSubject(new ContactFilter(1), 3, arrayList));
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(long j, String str) {
        switch (this.requestType) {
            case 0: {
                ItemStrategy tracker = this.client;
                tracker.log("upsert. onFailure : code=" + j + ", message=" + str);
                if (this.callback != null) {
                    Long.toString(j);
                    // The code is used only in the log above. The subject carries the message
                    // alone.
                    ContactFilter filter = new ContactFilter(str);
                    this.callback.onResult(new ActivityResultSubject(filter));
                }
                return;
            }
            default: {
                ItemStrategy tracker = this.client;
                tracker.log("getSyncedData. onFailure : code=" + j + ", message=" + str);
                if (this.callback != null) {
                    Long.toString(j);
                    // Same failure handling as the upsert branch; only the log prefix differs.
                    ContactFilter filter = new ContactFilter(str);
                    this.callback.onResult(new ActivityResultSubject(filter));
                }
                return;
            }
        }
    }
}
