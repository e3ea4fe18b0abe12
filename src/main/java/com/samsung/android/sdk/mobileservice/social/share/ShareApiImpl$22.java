/*
 * Thumbnail download callback typed against a ShareApiImpl and an AppBarObserver. Failure reports
 * a long code with a message string, and success hands back one Bundle.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.ui.AppBarObserver;

import android.os.Bundle;

class ShareApiImpl$22
  extends IDownloadThumbnailResultCallback.Stub
{
  ShareApiImpl this$0;
  AppBarObserver callback;
  
  public ShareApiImpl$22(ShareApiImpl shareApi, AppBarObserver callback) {}
  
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
