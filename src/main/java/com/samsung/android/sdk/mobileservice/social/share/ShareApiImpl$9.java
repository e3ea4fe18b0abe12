/*
 * Sync result callback typed against a ShareApiImpl and a CallToShowViewHolder. Failure carries a
 * long code and a message, and success takes no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

class ShareApiImpl$9
  extends IShareSyncResultCallback.Stub
{
  ShareApiImpl this$0;
  CallToShowViewHolder callback;
  
  public ShareApiImpl$9(ShareApiImpl shareApi, CallToShowViewHolder callback) {}
  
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
