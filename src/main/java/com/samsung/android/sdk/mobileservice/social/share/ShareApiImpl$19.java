/*
 * Shared item deletion callback typed against a ShareApiImpl and a CallHistoryActionMode. Failure
 * carries a long code and a message, and success takes no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

class ShareApiImpl$19
  extends ISharedItemDeletionResultCallback.Stub
{
  ShareApiImpl this$0;
  CallHistoryActionMode callback;
  
  public ShareApiImpl$19(ShareApiImpl shareApi, CallHistoryActionMode callback) {}
  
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
