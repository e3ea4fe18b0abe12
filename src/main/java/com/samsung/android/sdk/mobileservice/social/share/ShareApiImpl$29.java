/*
 * Single shared item callback tied to a ShareApiImpl and a ContactPhotoListener. Failure reports a
 * long code and message, and success hands back one Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$29
  extends ISharedItemResultCallback.Stub
{
  ShareApiImpl this$0;
  ContactPhotoListener callback;
  
  public ShareApiImpl$29(ShareApiImpl shareApi, ContactPhotoListener callback) {}
  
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
