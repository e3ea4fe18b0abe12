package androidx.room;

import android.util.Log;

import app.service.AuthRequestConfig;

/**
 * Stands in for androidx.room.c0 as the shrinker left it: not a Room class but the vendor mobile-service
 * SDK's base class of its API objects (no registry serves that SDK), which AccountValidationHelper and
 * ProfileApi extend. An API object belongs to one mobile-service session ({@link #d}, the
 * app.service.AuthRequestConfig stand-in), logs under its own name ({@link #q}), names the services it
 * needs bound ({@link #s}) and gives its session up when a call ran out of memory ({@link #A}).
 */
public abstract class c0_2 {
    /** The session this API object works on (an app.service.AuthRequestConfig); null for the no-argument form. */
    public Object d;
    /** The log tag: the name the API object was created under. */
    public final String tag;

    /** For subclasses that are built without a session (ProfileApi); d stays null. */
    protected c0_2() {
        this.tag = getClass().getSimpleName();
    }

    /** An API object on {@code session}, logging as {@code name}. */
    protected c0_2(AuthRequestConfig session, String name) {
        this.d = session;
        this.tag = name != null ? name : getClass().getSimpleName();
    }

    /** Writes one line to this API object's log. */
    public final void q(String message) {
        Log.i(this.tag, String.valueOf(message));
    }

    /** The names of the mobile services this API object needs bound on its session (e.g. "AuthService"). */
    public abstract String[] s();

    /**
     * Called when a service call ran out of memory: logs it and releases the session, so its bound
     * services are let go and the next API object connects anew.
     */
    public final void A() {
        q("OutOfMemoryError: releasing the mobile service session");
        if (this.d instanceof AuthRequestConfig) {
            ((AuthRequestConfig) this.d).release();
        }
    }
}
