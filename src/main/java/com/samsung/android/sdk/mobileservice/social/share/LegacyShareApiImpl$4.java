/*
 * Result callback for a legacy share request with the same shape as LegacyShareApiImpl$3, typed
 * against a LegacyShareApiImpl and a ButtonFrameMargin. It takes failure, per-Bundle progress,
 * upload-complete and two-list success calls.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

import java.util.List;

class LegacyShareApiImpl$4
  extends IShareResultCallback.Stub
{
  LegacyShareApiImpl this$0;
  ButtonFrameMargin callback;
  
  public LegacyShareApiImpl$4(LegacyShareApiImpl legacyShareApi, ButtonFrameMargin callback) {}
  
  /**
   * Failure reports a long code together with a message string.
   */
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  @Override
  public void onProgress(Bundle bundle)
  {
    throw null;
  }
  
  @Override
  public void onSuccess(List<Bundle> firstList, List<Bundle> secondList)
  {
    throw null;
  }
  
  @Override
  public void onUploadComplete(Bundle bundle)
  {
    throw null;
  }
}
