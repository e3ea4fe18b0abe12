/*
 * Space result callback with the same shape as ShareApiImpl$3 and $5, holding a
 * CallLogPickerViewManager-typed field. Failure carries a code and message, and success carries a
 * Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

class ShareApiImpl$6
  extends ISpaceResultCallback.Stub
{
  ShareApiImpl this$0;
  CallLogPickerViewManager callback;
  
  public ShareApiImpl$6(ShareApiImpl shareApi, CallLogPickerViewManager callback) {}
  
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
