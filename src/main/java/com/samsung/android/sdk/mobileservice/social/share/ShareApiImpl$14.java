/*
 * Share result callback typed against a ShareApiImpl and an ActionItem. It offers failure,
 * per-Bundle progress, upload-complete and success entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.card.ActionItem;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$14
  extends IShareResultCallback.Stub
{
  ShareApiImpl this$0;
  ActionItem callback;
  
  public ShareApiImpl$14(ShareApiImpl shareApi, ActionItem callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  @Override
  public void onProgress(Bundle bundle)
  {
    throw null;
  }
  
  /**
   * Success delivers two distinct Bundle lists, distinguished only by their position.
   */
  @Override
  public void onSuccess(List<Bundle> firstList, List<Bundle> secondList)
  {
    throw null;
  }
  
  @Override
  public void onUploadComplete(Bundle bundle)
  {
    throw null;
  }
}
