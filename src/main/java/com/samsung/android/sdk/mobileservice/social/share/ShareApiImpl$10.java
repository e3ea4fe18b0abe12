/*
 * Sync result callback tied to a ShareApiImpl and an AnimationLoader. Failure carries a long code
 * and a message, and success takes no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.support2.AnimationLoader;

class ShareApiImpl$10
  extends IShareSyncResultCallback.Stub
{
  ShareApiImpl this$0;
  AnimationLoader callback;
  
  public ShareApiImpl$10(ShareApiImpl shareApi, AnimationLoader callback) {}
  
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
