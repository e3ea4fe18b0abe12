/*
 * Shared item update callback typed against a ShareApiImpl and a JsonMapper. It offers failure,
 * progress, upload-complete and success entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$26
  extends ISharedItemUpdateResultCallback.Stub
{
  ShareApiImpl this$0;
  JsonMapper callback;
  
  public ShareApiImpl$26(ShareApiImpl shareApi, JsonMapper callback) {}
  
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
   * Success delivers a single Bundle, not a list.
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
