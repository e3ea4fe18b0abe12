package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

import com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

/**
 * Stands in for the vendor Samsung mobile service SDK's session (SeMobileServiceSession): the
 * client-side handle of one connection to the account/social services. It holds what the app's
 * session factory (app.factory.SessionTask) puts in it and reports the connection result through
 * its handler the way the SDK's session does: message 1 = connected, message 2 = failed (arg1 =
 * code). This host has no mobile service to bind, so the session connects only while the service
 * package is installed and enabled and an auth binder has been set. Fields that hold app objects
 * (listeners, callback, bind manager) are typed Object; their users cast them.
 */
public class AuthRequestConfig {
    public Context context;
    /** State listener (package added/changed); called with signedIn, installed, enabled. */
    public SessionStateListener listener;
    public Object authListener;
    public Object socialListener;
    public Object pendingCallback;
    /** The connect callback handed the connection result. */
    public Object delegate;
    public Object bindManager;
    public HashSet<String> scopes = new HashSet<>();
    public String accountId;
    public String appId;
    public boolean signedIn;
    public boolean authInstalled;
    public boolean installed;
    public boolean enabled;
    public boolean hasAuthService;
    public boolean hasSocialService;
    public Handler handler;
    public ExecutorService executor;
    public BroadcastReceiver receiver;
    /** The auth service binder once bound; null while not connected. */
    public IMobileServiceAuth authService;
    /** The social service proxy once bound (app.contacts.datasource's clients read it); null while not connected. */
    public Object socialService;
    private boolean connected;

    /**
     * Decides which of the requested services can be used and reports the result: the services
     * need the mobile service package installed and enabled (auth also needs the account package).
     */
    public synchronized void connect() {
        hasAuthService = scopes.contains("AuthService") && authInstalled;
        hasSocialService = scopes.contains("SocialService") && installed && enabled;
        connected = installed && enabled && authService != null;
        if (handler != null) {
            handler.removeMessages(100);
            if (connected) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(2, -1, 0));
            }
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Drops the connection; the session can't be used afterwards. */
    public synchronized void release() {
        connected = false;
        authService = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    public IMobileServiceAuth getAuthService() {
        return authService;
    }
}
