/*
 * Legacy callback for a share result with a file list, typed against an AppContext. Failure,
 * progress and upload completion each have their own entry point.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class LegacyShareApiImpl$6
  extends IShareResultWithFileListCallback.Stub
{
  LegacyShareApiImpl this$0;
  AppContext callback;
  
  public LegacyShareApiImpl$6(LegacyShareApiImpl legacyShareApi, AppContext callback) {}
  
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
   * Success here takes a single Bundle, not a list, unlike the IShareResultCallback variants
   * above.
   */
  @Override
  public void onSuccess(Bundle bundle)
  {
    throw null;
  }
  
  @Override
  public void onUploadComplete(Bundle bundle)
  {
    throw null;
  }
}
