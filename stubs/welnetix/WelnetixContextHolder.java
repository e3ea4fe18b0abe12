package welnetix;

import android.content.Context;

/**
 * Stands in for the vendor assistant "app context" SDK entry point: the process-wide holder of the
 * handler that answers the assistant's app-state requests (the app installs a core.AppStateHandler
 * while a screen that can answer is shown and clears it afterwards). The SDK's registration is
 * with the assistant service; this host has none, so the app context is never registered by the
 * service and the app's own handler stays in charge. The handler is kept as Object (it is an app
 * class); the same holder is reached as getState()/getInstance()/getRequestHandler(), and its
 * handler as delegate/handler/appStateHandler.
 */
public final class WelnetixContextHolder {
    private static final WelnetixContextHolder INSTANCE = new WelnetixContextHolder();
    private static volatile boolean registered;

    /** The app-state handler the assistant's requests go to; null while none is installed. */
    public volatile Object delegate;

    private WelnetixContextHolder() {
    }

    public static WelnetixContextHolder getState() {
        return INSTANCE;
    }

    public static WelnetixContextHolder getInstance() {
        return INSTANCE;
    }

    public static WelnetixContextHolder getRequestHandler() {
        return INSTANCE;
    }

    /** Whether the assistant service has registered this app's context. */
    public static boolean isInitialized(Context context) {
        return registered;
    }

    public static boolean isUnavailable(Context context) {
        return registered;
    }

    public static boolean isRegistered(Context context) {
        return registered;
    }

    public Object getHandler() {
        return delegate;
    }

    public void setHandler(Object handler) {
        this.delegate = handler;
    }

    public Object getAppStateHandler() {
        return delegate;
    }

    public void setAppStateHandler(Object handler) {
        this.delegate = handler;
    }
}
