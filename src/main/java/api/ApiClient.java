/*
 * Declares the operations a Play services API client exposes: reading connection, readiness and
 * error state, sign-in needs, scopes and supported features, attaching an account name, progress
 * and sign-out callbacks and an account accessor, and disconnecting.
 */
package api;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ApiClient {

    Set getScopes();

    void setListener(BaseGmsClient.ConnectionProgressReportCallbacks listener);

    void setAccountName(String currentAccountName);

    void setRequestHandler(BaseGmsClient.SignOutCallbacks caller);

    int getErrorCode();

    
    void resolveDependencies(IAccountAccessor method, Set scopes);

    boolean requiresSignIn();

    Feature[] getFeatures();

    String getEndpointPackageName();

    String getPackageName();

    boolean isConnected();

    void disconnect();

    boolean isReadyForRequests();
}
