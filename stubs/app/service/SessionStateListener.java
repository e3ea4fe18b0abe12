package app.service;

/**
 * Stands in for the vendor Samsung mobile service SDK's session state listener: told by the
 * session's package receiver when the account sign-in, the mobile service package install or its
 * enabled state changes.
 */
public interface SessionStateListener {
    void onStateChanged(boolean signedIn, boolean installed, boolean enabled);
}
