package analytics.tracker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import app.Logger2;
import app.common.util.ServiceConnectionException;
import app.service.AuthRequestConfig;
import dialpad.cmctoggle.SessionInitException;
import errors.UnsupportedServiceException;

/**
 * Base of the mobile service API clients (social/sync/SocialServiceClient): an API works over one
 * connected ServiceSession and names the services it needs (getServiceNames). The session is
 * checked when the API is built; each call then checks that the session holds the API's services
 * (ensureSupported) or that the mobile service agent is recent enough (isSupported).
 */
public abstract class ItemStrategy {
    private static final String AGENT_PACKAGE = "com.samsung.android.mobileservice";

    /** The ServiceSession the API talks through. */
    public final Object session;

    /** The API's name, used as the log tag. */
    public final String name;

    /**
     * Throws SessionInitException for a missing or unset session and ServiceConnectionException
     * when the session's services are not all bound. The services of the API itself are checked
     * per call, since subclasses set the fields their getServiceNames reads after this returns.
     */
    public ItemStrategy(Object session, String name)
            throws SessionInitException, UnsupportedServiceException, ServiceConnectionException {
        this.session = session;
        this.name = name;
        if (!(session instanceof AuthRequestConfig) || ((AuthRequestConfig) session).bindManager == null) {
            throw new SessionInitException(name + " : session is not initialized");
        }
        if (!((AuthRequestConfig) session).isConnected()) {
            throw new ServiceConnectionException(name + " : session is not connected");
        }
    }

    /** The services (AuthService, SocialService ...) this API needs from the session. */
    public abstract String[] getServiceNames();

    /**
     * Throws UnsupportedServiceException unless the session asked for every service this API
     * needs and is still connected to them. The arguments are the service types the call is made
     * for; they go into the message.
     */
    public void ensureSupported(int... serviceTypes) throws UnsupportedServiceException {
        AuthRequestConfig serviceSession = (AuthRequestConfig) this.session;
        HashSet<Object> available = availableServices(serviceSession);
        if (serviceSession.scopes != null) {
            available.retainAll(serviceSession.scopes);
        }
        for (String service : getServiceNames()) {
            if (TextUtils.isEmpty(service) || !available.contains(service)) {
                throw new UnsupportedServiceException(
                        this.name + " : " + service + " is not supported " + Arrays.toString(serviceTypes));
            }
        }
        if (!serviceSession.isConnected()) {
            throw new UnsupportedServiceException(
                    this.name + " : not connected " + Arrays.toString(serviceTypes));
        }
    }

    /**
     * True when the installed mobile service agent's version code is at least minVersion. A
     * missing agent counts as version -1.
     */
    public boolean isSupported(int minVersion) {
        Context context = ((AuthRequestConfig) this.session).context;
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(AGENT_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }
        if (versionCode < minVersion) {
            logError("not supported agent version " + versionCode + " < " + minVersion);
            return false;
        }
        return true;
    }

    /** The services the session could bind (set by its connect()): AuthService, SocialService. */
    private static HashSet<Object> availableServices(AuthRequestConfig session) {
        HashSet<Object> services = new HashSet<>();
        if (session.hasAuthService) {
            services.add("AuthService");
        }
        if (session.hasSocialService) {
            services.add("SocialService");
        }
        return services;
    }

    public void log(String message) {
        Logger2.d(this.name, message);
    }

    public void logError(String message) {
        Logger2.e(this.name, message);
    }

    /** A call ran out of memory while parcelling; it is logged and the call gives up. */
    public void onOutOfMemory() {
        Logger2.e(this.name, "OutOfMemoryError");
    }
}
