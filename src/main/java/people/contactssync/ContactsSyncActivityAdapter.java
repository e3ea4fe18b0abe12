package people.contactssync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Starts the activity named by the service's action on success.
 */
public final class ContactsSyncActivityAdapter extends ContactsSyncCallbacksStub {
    public final Context context;
    public final com.google.android.gms.tasks.TaskCompletionSource callback;

    @Override
    public final void onStringResult(Status status, String uri) {
        // Only when status.m <= 0 does the activity start; the status goes to callback either way.
        if (status.m <= 0) {
            // The string is used as the intent action.
            Intent intent = new Intent(uri);

            Bundle arguments = new Bundle();
            // Passes this app's package name under the key ApplicationId.
            arguments.putString("ApplicationId", context.getPackageName());
            intent.putExtras(arguments);

            context.startActivity(intent);
        }
        com.google.android.gms.common.api.internal.TaskUtil.setResultOrApiException(status, null, callback);
    }

    public ContactsSyncActivityAdapter(Context context, com.google.android.gms.tasks.TaskCompletionSource callback) {
        this.context = context;
        this.callback = callback;
    }
}
