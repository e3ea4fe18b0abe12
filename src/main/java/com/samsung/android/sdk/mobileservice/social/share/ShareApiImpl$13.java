/*
 * Content download callback with the same shape as ShareApiImpl$12, typed against a GroupCallback.
 * It offers failure, progress and success entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.csc.GroupCallback;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$13
  extends IContentDownloadingResultCallback.Stub
{
  ShareApiImpl this$0;
  GroupCallback callback;
  
  public ShareApiImpl$13(ShareApiImpl shareApi, GroupCallback callback) {}
  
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
   * The two Bundle lists come as separate positional arguments, so their order matters to any
   * receiver.
   */
  @Override
  public void onSuccess(List<Bundle> firstList, List<Bundle> secondList)
  {
    throw null;
  }
}
