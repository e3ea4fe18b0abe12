/*
 * Space cover image download callback paired with a ShareApiImpl and a CallLogItemBinder. Failure
 * carries a long code and message, and success delivers a single Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$21
  extends ISpaceCoverImageDownloadingResultCallback.Stub
{
  ShareApiImpl this$0;
  CallLogItemBinder callback;
  
  public ShareApiImpl$21(ShareApiImpl shareApi, CallLogItemBinder callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  @Override
  public void onSuccess(Bundle bundle)
  {
    throw null;
  }
}
