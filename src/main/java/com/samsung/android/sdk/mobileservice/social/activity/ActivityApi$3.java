/*
 * Binder callback built on the IActivityBundlePartialResultCallback stub, which delivers a final
 * Bundle, intermediate Bundles or a failure code and message; it pairs an ActivityApi with a
 * PartialResultCallback.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.PartialResultCallback;

class ActivityApi$3 extends IActivityBundlePartialResultCallback.Stub {
  ActivityApi activityApi;
  PartialResultCallback callback;

  public ActivityApi$3(final ActivityApi activityApi, final PartialResultCallback callback) {
  }


  @Override
  public void onSuccess(Bundle result) {
    throw null;
  }

  @Override
  public void onFailure(long errCode, String errMsg) {
    throw null;
  }

  /**
   * Reached when the stub's onTransact receives code 2 (TRANSACTION_onPartialResult) with a Bundle
   * that may be null.
   */
  @Override
  public void onPartialResult(Bundle partialResult) {
    throw null;
  }
}
