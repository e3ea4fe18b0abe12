/*
 * Binder callback built on the IBundleProgressResultCallback stub from the common package, with
 * handlers for a final Bundle, a failure code and message, and progress updates that also carry a
 * Bundle; it pairs an ActivityApi with a ProgressCallback.
 */
package com.samsung.android.sdk.mobileservice.social.activity;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.ProgressCallback;
import com.samsung.android.sdk.mobileservice.social.common.IBundleProgressResultCallback;

class ActivityApi$4 extends IBundleProgressResultCallback.Stub {
    ActivityApi activityApi;
    ProgressCallback callback;

    public ActivityApi$4(final ActivityApi activityApi, final ProgressCallback callback) {
    }


    @Override
    public void onSuccess(Bundle result) {
      throw null;
    }

    @Override
    public void onFailure(long errCode, String errMsg) {
      throw null;
    }

    @Override
    public void onProgress(Bundle partialResult) {
      throw null;
    }
  }
