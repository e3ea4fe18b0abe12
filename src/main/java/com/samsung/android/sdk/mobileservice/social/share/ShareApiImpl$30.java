/*
 * Generic Bundle result callback, built on the common package's IBundleResultCallback rather than
 * a share-specific interface, and typed against an AppBarObserver. Failure carries a code and
 * message, and success carries one Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.ui.AppBarObserver;

import android.os.Bundle;

import com.samsung.android.sdk.mobileservice.social.common.IBundleResultCallback;

class ShareApiImpl$30
  extends IBundleResultCallback.Stub
{
  ShareApiImpl this$0;
  AppBarObserver callback;
  
  public ShareApiImpl$30(ShareApiImpl shareApi, AppBarObserver callback) {}
  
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
