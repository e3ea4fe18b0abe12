/*
 * Share result callback with the same shape as ShareApiImpl$14, holding an ActionItem-typed field.
 * It accepts failure, progress, upload-complete and two-list success calls.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.card.ActionItem;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$15
  extends IShareResultCallback.Stub
{
  ShareApiImpl this$0;
  ActionItem callback;
  
  public ShareApiImpl$15(ShareApiImpl shareApi, ActionItem callback) {}
  
  /**
   * Failure pairs a long error code with a message string.
   */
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
