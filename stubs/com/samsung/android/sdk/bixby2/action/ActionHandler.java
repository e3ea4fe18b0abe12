package com.samsung.android.sdk.bixby2.action;

/**
 * Stands in for the vendor voice assistant SDK's ActionHandler: the app's handler of the capsule
 * actions it registered with Sbixby.addActionHandler. The assistant names the action and passes
 * the callback that takes the result.
 */
public interface ActionHandler {
    void executeAction(String actionId, ResponseCallback callback);
}
