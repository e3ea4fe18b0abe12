/*
 * Receives the binder result of a delete request that SocialServiceClient sends. It logs the
 * outcome through that client, then passes the outcome to the optional ResultCallback as an
 * ActivityResultSubject.
 */
package social.sync;

import analytics.tracker.ItemStrategy;
import app.dialer.ActivityResultSubject;
import app.query.ContactFilter;
import app.search.listener.CallbackDispatcher;
import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;

import android.os.Bundle;

public final class DeleteCallback extends IBundleResultCallback.Stub {
    public final SocialServiceClient client;
    public final ResultCallback callback;

    /**
     * The dispatcher is stored in a ResultCallback field, so CallbackDispatcher must implement
     * ResultCallback. It may be null, which skips every callback call.
     */
    public DeleteCallback(SocialServiceClient socialServiceClient, CallbackDispatcher dispatcher) {
        this.client = socialServiceClient;
        this.callback = dispatcher;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        ItemStrategy tracker = this.client;
        tracker.log("delete. onSuccess");
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // Success is reported as ContactFilter(1), the value SocialServiceClient uses for
            // successful results.
            resultCallback.onResult(new ActivityResultSubject(new ContactFilter(1)));
        }
    }

    @Override
    public final void onFailure(long j, String str) {
        ItemStrategy tracker = this.client;
        tracker.log("delete. onFailure : code=" + j + ", message=" + str);
        if (this.callback != null) {
            Long.toString(j);
            // The failure code goes only into the log line above. The subject carries just the
            // message.
            ContactFilter filter = new ContactFilter(str);
            this.callback.onResult(new ActivityResultSubject(filter));
        }
    }
}
