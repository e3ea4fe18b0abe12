/*
 * Bulk-item share callback that keeps the Context, feature id and bulk request id it was built
 * with. It has failure, progress, upload-complete and no-argument success entry points.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import app.card.ActionItem;

import android.content.Context;
import android.os.Bundle;

class ShareApiImpl$16
  extends IShareBulkItemResultCallback.Stub
{
  ShareApiImpl this$0;
  ActionItem callback;
  final Context context;
  final int featureId;
  final long bulkItemRequestId;
  
  /**
   * The three final fields must each be assigned exactly once here, so any added constructor has
   * to set all of them too.
   */
  public ShareApiImpl$16(ShareApiImpl shareApi, ActionItem callback, Context context, int featureId, long bulkItemRequestId)
  {
    this.context = context;
    this.featureId = featureId;
    this.bulkItemRequestId = bulkItemRequestId;
  }
  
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
  public void onSuccess()
  {
    throw null;
  }
  
  @Override
  public void onUploadComplete(Bundle bundle)
  {
    throw null;
  }
}
