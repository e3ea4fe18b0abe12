/*
 * Client for the contacts sync third-party service that supplies fixed values to its base class
 * through one-letter overrides. These are an int, a binder-to-proxy wrapper, the three ApiScopes
 * features, true, the service interface descriptor and a start action string. Construction
 * forwards every argument to the base unchanged.
 */
package people.contactssync;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ResultListener;

import app.contacts5.ApiFeature;
import app.dialpad.dsds.ShortcutIntentBuilder;

public final class ContactsSyncClient extends com.google.android.gms.common.internal.a_2 {
    @Override
    public final int g() {
        return 224500000;  // 224.5M
    }

    @Override
    public final IInterface n(IBinder binder) {
        // A null binder yields null instead of a proxy.
        if (binder == null) {
            return null;
        }
        // A local interface that is already a ContactsSyncProxy is reused; anything else is
        // wrapped in a new proxy over the binder.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService");
        return localInterface instanceof ContactsSyncProxy
                ? (ContactsSyncProxy) localInterface
                : new ContactsSyncProxy(binder);
    }



    @Override
    public final ApiFeature[] o() {
        // Builds a new array on each call, so a caller that modifies it affects no other caller.
        return new ApiFeature[]{ApiScopes.DEVICE_SYNC_GET_API, ApiScopes.DEVICE_SYNC_ACTION_API, ApiScopes.DEVICE_SYNC_LISTENER_API};
    }

    @Override
    public final boolean w() {
        return true;
    }

    @Override
    public final String r() {
        return "com.google.android.gms.people.contactssync.internal.IContactsSyncThirdPartyService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.people.contactssync.service.THIRD_PARTY_START";
    }

    public ContactsSyncClient(Context context, Looper looper, int clientSetting, ShortcutIntentBuilder clientSettings, com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks, ResultListener connectionFailedListener) {
        super(context, looper, clientSetting, clientSettings, connectionCallbacks, connectionFailedListener);
    }

}
