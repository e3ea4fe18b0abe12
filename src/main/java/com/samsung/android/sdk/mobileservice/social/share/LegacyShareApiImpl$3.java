/*
 * Result callback for a legacy share request, typed against a LegacyShareApiImpl and a
 * ButtonFrameMargin. It offers entry points for failure, progress, upload completion and success.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

import java.util.List;

class LegacyShareApiImpl$3
  extends IShareResultCallback.Stub
{
  LegacyShareApiImpl this$0;
  ButtonFrameMargin callback;
  
  public LegacyShareApiImpl$3(LegacyShareApiImpl legacyShareApi, ButtonFrameMargin callback) {}
  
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
  
  /**
   * Success arrives as two separate Bundle lists, told apart only by their position in the call.
   */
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
