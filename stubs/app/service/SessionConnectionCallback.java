package app.service;

/**
 * Stands in for the vendor Samsung mobile service SDK's session connection callback: told once
 * per connect() whether the session could bind its services (the session's handler,
 * androidx.picker.widget.c_2 kind 1, calls it on the main looper).
 */
public interface SessionConnectionCallback {
    void onConnected(AuthRequestConfig session);

    void onConnectionFailed(AuthRequestConfig session, int errorCode);
}
