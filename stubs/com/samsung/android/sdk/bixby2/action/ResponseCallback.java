package com.samsung.android.sdk.bixby2.action;

/**
 * Stands in for the vendor voice assistant SDK's ResponseCallback: an action handler hands the
 * result of one capsule action back to the assistant as JSON text.
 */
public interface ResponseCallback {
    void onComplete(String result);
}
