/*
 * Abstract profile API type with no members of its own; all behaviour comes from its superclass.
 */
package com.samsung.android.sdk.mobileservice.profile;

import androidx.room.c0_2;

public abstract class ProfileApi extends c0_2 {
}
