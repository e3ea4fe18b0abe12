package com.samsung.android.sdk.mobileservice.social.group;

/**
 * Stands in for the vendor Samsung mobile service SDK's app-side GroupSyncCallback (no registry serves that SDK):
 * the app's listener for the result of a group sync (GroupApi$4, GroupApi$5). The SDK's binder stubs only hold it; its methods are
 * called from code that is in no file, so none are declared here.
 */
public interface GroupSyncCallback {
}
