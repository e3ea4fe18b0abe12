/*
 * Space list callback paired with a ShareApiImpl and a TabLayout2. Failure carries a long error
 * code and a message string, and success hands back a list of Bundle results.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.dialer.provider.TabLayout2;

import android.os.Bundle;

import java.util.List;

class ShareApiImpl$4
  extends ISpaceListResultCallback.Stub
{
  ShareApiImpl this$0;
  TabLayout2 callback;
  
  public ShareApiImpl$4(ShareApiImpl shareApi, TabLayout2 callback) {}
  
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
