/*
 * Sync result callback with the same shape as ShareApiImpl$10, holding an AnimationLoader-typed
 * field. Failure carries a long code and message, and success has no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.support2.AnimationLoader;

class ShareApiImpl$23
  extends IShareSyncResultCallback.Stub
{
  ShareApiImpl this$0;
  AnimationLoader callback;
  
  public ShareApiImpl$23(ShareApiImpl shareApi, AnimationLoader callback) {}
  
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
