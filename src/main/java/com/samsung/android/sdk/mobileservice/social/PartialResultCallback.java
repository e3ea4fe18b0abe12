/*
 * Empty interface with no methods, used as the callback type in the partial-result activity
 * classes.
 */
package com.samsung.android.sdk.mobileservice.social;

public interface PartialResultCallback {
}
