/*
 * Binder callback for a delete-all activity request, built on the IDeleteAllActivityResultCallback
 * stub and pairing an ActivityApi with a DeleteAllCallback.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import com.samsung.android.sdk.mobileservice.social.DeleteAllCallback;

class ActivityApi$1 extends IDeleteAllActivityResultCallback.Stub {

  ActivityApi activityApi;
  DeleteAllCallback callback;

  public ActivityApi$1(ActivityApi activityApi, DeleteAllCallback callback) {
  }

  @Override
  public void onSuccess() {
    throw null;
  }

  /**
   * The error code here is an int, while the other activity callbacks in this package take a long.
   */
  @Override
  public void onFailure(int errCode, String errMsg) {
    throw null;
  }
}
