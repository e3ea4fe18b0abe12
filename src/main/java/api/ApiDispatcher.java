package api;

import android.os.Looper;

import d3.a_2;

/**
 * Holds API client configuration.
 */
public final class ApiDispatcher {
    /**
     * Default configuration, using the main looper.
     */
    public static final ApiDispatcher DEFAULT =
            new ApiDispatcher(new a_2(), Looper.getMainLooper());

    public final a_2 clientFactory;
    public final Looper looper;

    /**
     * Both fields are final, so the factory and looper stay fixed once constructed.
     */
    public ApiDispatcher(a_2 clientFactory, Looper looper) {
        this.clientFactory = clientFactory;
        this.looper = looper;
    }
}
