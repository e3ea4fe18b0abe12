/*
 * Declares an empty interface; implementers inherit no methods or constraints.
 */
package com.samsung.android.sdk.mobileservice.auth;

public interface AccountCallback {}
