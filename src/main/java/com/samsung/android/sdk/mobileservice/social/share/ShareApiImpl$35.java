/*
 * Shared item list callback typed against a ShareApiImpl and an AppBarObserver, with the same
 * shape as ShareApiImpl$27 and $28. Failure carries a long code and message.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.ui.AppBarObserver;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$35
  extends ISharedItemListResultCallback.Stub
{
  ShareApiImpl this$0;
  AppBarObserver callback;
  
  public ShareApiImpl$35(ShareApiImpl shareApi, AppBarObserver callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  @Override
  public void onSuccess(List<Bundle> bundles)
  {
    throw null;
  }
}
