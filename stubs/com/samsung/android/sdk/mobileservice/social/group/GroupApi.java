package com.samsung.android.sdk.mobileservice.social.group;

import androidx.room.c0_2;

/**
 * Stands in for the vendor Samsung mobile service SDK's GroupApi (no registry serves that SDK): one of its
 * API objects, like ProfileApi built on the SDK's API base class (androidx.room.c0_2 here). Its own
 * methods are in no file; its anonymous binder callbacks (GroupApi$1 and on) keep a reference to it, which
 * is all they use.
 */
public abstract class GroupApi extends c0_2 {
}
