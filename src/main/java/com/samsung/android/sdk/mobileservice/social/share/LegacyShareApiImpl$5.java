/*
 * Legacy share result callback paired with an ActionItem-typed field. It has failure, progress and
 * upload-complete entry points that take a Bundle or a code and message, plus a success entry.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.card.ActionItem;

import android.os.Bundle;

import java.util.List;

class LegacyShareApiImpl$5
  extends IShareResultCallback.Stub
{
  LegacyShareApiImpl this$0;
  ActionItem callback;
  
  public LegacyShareApiImpl$5(LegacyShareApiImpl legacyShareApi, ActionItem callback) {}
  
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
   * The success entry receives two Bundle lists as distinct positional arguments.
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
