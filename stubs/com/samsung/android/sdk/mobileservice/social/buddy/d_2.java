package com.samsung.android.sdk.mobileservice.social.buddy;

/**
 * Stands in for the vendor Samsung mobile service SDK's result listener of a buddy request
 * (BuddyApi.D, the buddy sync): a(result) hears the request's result.
 */
public interface d_2<T> {
    void a(T result);
}
