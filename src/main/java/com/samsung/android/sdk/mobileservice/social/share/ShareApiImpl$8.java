/*
 * Space list callback with the same shape as ShareApiImpl$4, tied to a TabLayout2. Failure carries
 * a long code and message, and success returns a list of Bundle results.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.provider.TabLayout2;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$8
  extends ISpaceListResultCallback.Stub
{
  ShareApiImpl this$0;
  TabLayout2 callback;
  
  public ShareApiImpl$8(ShareApiImpl shareApi, TabLayout2 callback) {}
  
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
