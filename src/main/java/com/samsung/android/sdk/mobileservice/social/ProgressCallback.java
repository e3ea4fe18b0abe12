/*
 * Empty interface with no methods, used as the callback type for progress-reporting activity
 * requests.
 */
package com.samsung.android.sdk.mobileservice.social;

public interface ProgressCallback {
}
