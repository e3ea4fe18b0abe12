package app.service;

import java.util.HashMap;

/**
 * Stands in for the vendor Samsung mobile service SDK's bind manager (SeMobileServiceBindManager):
 * one per app id, shared by the sessions of that app, remembering which agent packages (account,
 * mobile service installed, mobile service enabled) were present when it last bound. The sessions
 * it serves (app.service.AuthRequestConfig) hold it in their bindManager slot. This host binds no
 * agent service, so the cache holds only the agent status and the services bound under it.
 */
public class BindManager {
    /** Managers by app id; guarded by the class lock (see app.factory.SessionTask). */
    public static final HashMap<String, BindManager> instances = new HashMap<>();

    public final String appId;
    public boolean authInstalled;
    public boolean seInstalled;
    public boolean seEnabled;
    /** Service names bound under the recorded agent status; dropped when that status changes. */
    public final HashMap<String, Object> boundServices = new HashMap<>();

    public BindManager(String appId, boolean authInstalled, boolean seInstalled, boolean seEnabled) {
        this.appId = appId;
        this.authInstalled = authInstalled;
        this.seInstalled = seInstalled;
        this.seEnabled = seEnabled;
    }

    /** Records the new agent status and forgets the bindings made under the old one. */
    public synchronized void resetCache(boolean authInstalled, boolean seInstalled, boolean seEnabled) {
        boundServices.clear();
        this.authInstalled = authInstalled;
        this.seInstalled = seInstalled;
        this.seEnabled = seEnabled;
    }
}
