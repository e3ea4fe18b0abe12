/*
 * Space deletion callback typed against a ShareApiImpl and a DialogFragmentBase. Failure carries a
 * long code and a message, and success takes no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

class ShareApiImpl$7
  extends ISpaceDeletionResultCallback.Stub
{
  ShareApiImpl this$0;
  DialogFragmentBase callback;
  
  public ShareApiImpl$7(ShareApiImpl shareApi, DialogFragmentBase callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  @Override
  public void onSuccess()
  {
    throw null;
  }
}
