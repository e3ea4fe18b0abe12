/*
 * Callback for deleting a list of shared items, typed against a ShareApiImpl and an
 * AppBarObserver. Failure carries a long code and a message.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.ui.AppBarObserver;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$11
  extends ISharedItemListDeletionResultCallback.Stub
{
  ShareApiImpl this$0;
  AppBarObserver callback;
  
  public ShareApiImpl$11(ShareApiImpl shareApi, AppBarObserver callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  /**
   * Success hands back a list of Bundle results.
   */
  @Override
  public void onSuccess(List<Bundle> bundles)
  {
    throw null;
  }
}
