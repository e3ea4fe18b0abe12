/*
 * Bundles an ApiExceptionMapper with a Looper in two final fields that never change after
 * construction; the shared DEFAULT is built once, when the class loads, with a new mapper and the
 * main looper.
 */
package api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;

/**
 * Holds API client configuration.
 */
public final class ApiDispatcher {
    /**
     * Default configuration, using the main looper.
     */
    public static final ApiDispatcher DEFAULT =
            new ApiDispatcher(new ApiExceptionMapper(), Looper.getMainLooper());

    public final ApiExceptionMapper clientFactory;
    public final Looper looper;

    public ApiDispatcher(ApiExceptionMapper clientFactory, Looper looper) {
        this.clientFactory = clientFactory;
        this.looper = looper;
    }
}
