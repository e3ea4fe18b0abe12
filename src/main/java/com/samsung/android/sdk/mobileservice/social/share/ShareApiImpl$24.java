/*
 * Callback for a share result with a file list, typed against a ShareApiImpl and an AppContext. It
 * has failure, progress and upload-complete entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$24
  extends IShareResultWithFileListCallback.Stub
{
  ShareApiImpl this$0;
  AppContext callback;
  
  public ShareApiImpl$24(ShareApiImpl shareApi, AppContext callback) {}
  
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
   * Success takes one Bundle rather than the two lists used by IShareResultCallback.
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
