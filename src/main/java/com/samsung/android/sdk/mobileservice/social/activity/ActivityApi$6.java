/*
 * Binder callback built on the IActivityResultCallback stub, whose success carries no payload and
 * whose failure carries a long code and a message; it pairs an ActivityApi with a ResultCallback.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import com.samsung.android.sdk.mobileservice.social.ResultCallback;

class ActivityApi$6 extends IActivityResultCallback.Stub {
  ActivityApi activityApi;
  ResultCallback callback;

  public ActivityApi$6(final ActivityApi activityApi, final ResultCallback callback) {
  }

  @Override
  public void onSuccess() {
    throw null;
  }

  @Override
  public void onFailure(long errCode, String errMsg) {
    throw null;
  }
}
