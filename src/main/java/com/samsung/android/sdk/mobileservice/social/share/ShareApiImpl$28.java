/*
 * Shared item list callback with the same shape as ShareApiImpl$27, typed against a ButtonsLayout.
 * Failure carries a long code and message, and success gives a Bundle list.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$28
  extends ISharedItemListResultCallback.Stub
{
  ShareApiImpl this$0;
  ButtonsLayout callback;
  
  public ShareApiImpl$28(ShareApiImpl shareApi, ButtonsLayout callback) {}
  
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
