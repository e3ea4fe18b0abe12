package app.factory;

import app.Logger2;
import app.service.AuthRequestConfig;
import app.service.SessionStateListener;

/**
 * Pairs a session with its data source; one instance each is set as the session's auth and social
 * listener, and the auth one also as its state listener.
 */
public final class SessionHolder implements SessionStateListener {
    public final AuthRequestConfig session;
    public final MobileServiceDataSource dataSource;

    public SessionHolder(AuthRequestConfig session, MobileServiceDataSource dataSource) {
        this.session = session;
        this.dataSource = dataSource;
    }

    /**
     * Told by the session's package receiver when the sign-in, install or enabled state of the
     * mobile service changes. Once the service can't be used, the data source's sessions are
     * closed; the next request connects anew with the current state.
     */
    @Override
    public void onStateChanged(boolean signedIn, boolean installed, boolean enabled) {
        Logger2.info("MobileServiceDataSource", "session state changed : " + session
                + ", signedIn: " + signedIn + ", installed: " + installed + ", enabled: " + enabled);
        if (!installed || !enabled) {
            dataSource.closeAllSessions();
        }
    }
}
