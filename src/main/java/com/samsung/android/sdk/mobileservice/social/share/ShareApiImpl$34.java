/*
 * Trash bin result callback, the fourth with this shape alongside ShareApiImpl$31 to $33, tied to
 * an AppBarObserver. Failure takes a code and message, and success a Bundle list.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.ui.AppBarObserver;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$34
  extends ITrashBinResultCallback.Stub
{
  ShareApiImpl this$0;
  AppBarObserver callback;
  
  public ShareApiImpl$34(ShareApiImpl shareApi, AppBarObserver callback) {}
  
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
