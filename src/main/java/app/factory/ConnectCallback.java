package app.factory;

import app.Logger2;
import app.intent.error.IntentException;
import app.service.AuthRequestConfig;
import app.service.SessionConnectionCallback;

import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.ArrayList;

/**
 * The connect callback SessionTask hands a new mobile service session (kind 9, the only one it
 * builds): once the session is connected, its key joins MobileServiceDataSource.pendingSessions,
 * where the next connect request finds and reuses it, and the waiting emitter gets the key; a
 * failed connect disconnects the session and fails the emitter.
 */
public final class ConnectCallback implements SessionConnectionCallback {
    public final SingleSubject emitter;
    public final CacheKey key;
    public final MobileServiceDataSource dataSource;
    public final int kind;

    public ConnectCallback(SingleSubject emitter, CacheKey key, MobileServiceDataSource dataSource, int kind) {
        this.emitter = emitter;
        this.key = key;
        this.dataSource = dataSource;
        this.kind = kind;
    }

    @Override
    public void onConnected(AuthRequestConfig session) {
        // The same lock SessionTask holds while it scans the list for a session to reuse.
        ArrayList sessions = MobileServiceDataSource.pendingSessions;
        synchronized (sessions) {
            // revision stays 0 here: it counts the reuses that follow (SessionTask).
            sessions.add(key);
        }
        Logger2.debug("MobileServiceDataSource", "connected: " + key);
        emitter.onSuccess(key);
    }

    @Override
    public void onConnectionFailed(AuthRequestConfig session, int errorCode) {
        Logger2.error("MobileServiceDataSource", "connect failed: " + key + ", error " + errorCode);
        dataSource.disconnectSession(key);
        emitter.onError(new IntentException(0, null, "Cannot connect the mobile service session: " + errorCode));
    }
}
