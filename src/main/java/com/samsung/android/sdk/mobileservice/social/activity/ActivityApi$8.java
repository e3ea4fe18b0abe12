/*
 * Binder callback built on the IActivityBundleResultCallback stub, through which the remote side
 * reports either a success carrying a Bundle or a failure with a long code and a message; it pairs
 * an ActivityApi with a ResultCallback.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.ResultCallback;

class ActivityApi$8 extends IActivityBundleResultCallback.Stub {
  ActivityApi activityApi;
  ResultCallback callback;

  public ActivityApi$8(final ActivityApi activityApi, final ResultCallback callback) {
  }

  @Override
  public void onSuccess(Bundle bundle) {
    throw null;
  }

  @Override
  public void onFailure(long errCode, String errMsg) {
    throw null;
  }
}
