/*
 * Callback object for a legacy share sync request. It takes either a failure with a long error
 * code and message, or a success signal with no arguments.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.contacts.account.AccountUtils;

class LegacyShareApiImpl$2
  extends IShareSyncResultCallback.Stub
{
  LegacyShareApiImpl this$0;
  AccountUtils callback;
  
  public LegacyShareApiImpl$2(LegacyShareApiImpl legacyShareApi, AccountUtils callback) {}
  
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
