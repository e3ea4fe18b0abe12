/*
 * Sync result callback tied to a ShareApiImpl and an AccountUtils-typed field. Failure carries a
 * long error code and a message, and success takes no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.contacts.account.AccountUtils;

class ShareApiImpl$2
  extends IShareSyncResultCallback.Stub
{
  ShareApiImpl this$0;
  AccountUtils callback;
  
  public ShareApiImpl$2(ShareApiImpl shareApi, AccountUtils callback) {}
  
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
