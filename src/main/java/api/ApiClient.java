package api;

import app.contacts5.c_2;
import client.b_2;
import client.f_2;
import o.j_2;

import java.util.Set;

/**
 * A client connection; requiresSignIn, isConnected and isReadyForRequests report its state, and
 * disconnect ends it.
 */
public interface ApiClient {

    Set getScopes();

    void setListener(j_2 listener);

    void setAccountName(String currentAccountName);

    void setRequestHandler(b_2 caller);

    int getErrorCode();

    
    void resolveDependencies(f_2 method, Set scopes);

    boolean requiresSignIn();

    c_2[] getFeatures();

    String getEndpointPackageName();

    String getPackageName();

    boolean isConnected();

    void disconnect();

    boolean isReadyForRequests();
}
