/*
 * Empty interface with no methods, used as the callback type for single-result activity requests.
 */
package com.samsung.android.sdk.mobileservice.social;

public interface ResultCallback {
}
