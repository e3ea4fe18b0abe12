package com.samsung.android.sdk.mobileservice.social.share;

import recentcalls.widget.settings.ContactListModel;

import android.os.Bundle;

import java.util.List;

/**
 * Shared item list callback paired with a ShareApiImpl and a ContactListModel. Failure carries a
 * long code and a message, and success hands back a list of Bundle results.
 */
class ShareApiImpl$27
  extends ISharedItemListResultCallback.Stub
{
  ShareApiImpl this$0;
  ContactListModel callback;
  
  public ShareApiImpl$27(ShareApiImpl shareApi, ContactListModel callback) {}
  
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
