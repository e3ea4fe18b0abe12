package com.samsung.android.sdk.mobileservice.social;

/**
 * A callback that receives the result of a delete all request.
 */
public interface DeleteAllCallback {
}
