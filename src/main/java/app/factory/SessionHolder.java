package app.factory;

import app.service.AuthRequestConfig;

/**
 * Pairs a session with its data source; one instance each is set as the session's auth and social
 * listener.
 */
public final class SessionHolder {
    public final AuthRequestConfig session;
    public final MobileServiceDataSource dataSource;

    public SessionHolder(AuthRequestConfig session, MobileServiceDataSource dataSource) {
        this.session = session;
        this.dataSource = dataSource;
    }
}
