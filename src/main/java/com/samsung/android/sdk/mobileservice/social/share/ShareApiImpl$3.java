/*
 * Space result callback typed against a ShareApiImpl and a CallLogPickerViewManager. Failure takes
 * a long code and a message, and success takes one Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$3
  extends ISpaceResultCallback.Stub
{
  ShareApiImpl this$0;
  CallLogPickerViewManager callback;
  
  public ShareApiImpl$3(ShareApiImpl shareApi, CallLogPickerViewManager callback) {}
  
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
