/*
 * Callback for deleting a list of shared items, typed against a ShareApiImpl and a
 * CallLogItemType. Failure takes a long code and a message.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$20
  extends ISharedItemListDeletionResultCallback.Stub
{
  ShareApiImpl this$0;
  CallLogItemType callback;
  
  public ShareApiImpl$20(ShareApiImpl shareApi, CallLogItemType callback) {}
  
  @Override
  public void onFailure(long errorCode, String errorMessage)
  {
    throw null;
  }
  
  /**
   * Success returns one Bundle per result in a list.
   */
  @Override
  public void onSuccess(List<Bundle> bundles)
  {
    throw null;
  }
}
