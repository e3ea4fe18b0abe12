package com.samsung.android.sdk.mobileservice.social.share;

/**
 * Stands in for the mobile-service SDK's file-list share callback (com.samsung.android.sdk.mobileservice, a
 * vendor SDK no registry serves), under the name its shells use for it (ShareApiImpl$24, LegacyShareApiImpl$6):
 * the caller's listener that the SDK's IShareResultWithFileListCallback binder stub holds and reports the share's
 * failure, progress, success and upload completion to. The shells only keep it; no member of it is called in
 * this tree, so it declares none.
 */
public interface AppContext {
}
