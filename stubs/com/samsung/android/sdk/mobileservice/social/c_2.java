package com.samsung.android.sdk.mobileservice.social;

/**
 * Stands in for the vendor Samsung mobile service SDK's result listener of a social service
 * request (SocialApi.I, the deactivation): a(result) hears the request's result.
 */
public interface c_2<T> {
    void a(T result);
}
