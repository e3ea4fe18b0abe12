/*
 * Content download callback paired with a ShareApiImpl and a GroupCallback. It offers failure,
 * per-Bundle progress and success entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.csc.GroupCallback;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$12
  extends IContentDownloadingResultCallback.Stub
{
  ShareApiImpl this$0;
  GroupCallback callback;
  
  public ShareApiImpl$12(ShareApiImpl shareApi, GroupCallback callback) {}
  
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
   * Success receives two Bundle lists as separate arguments, distinguished only by position.
   */
  @Override
  public void onSuccess(List<Bundle> firstList, List<Bundle> secondList)
  {
    throw null;
  }
}
