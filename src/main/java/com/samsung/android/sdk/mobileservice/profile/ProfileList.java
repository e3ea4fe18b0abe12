/*
 * Plain holder that pairs a reported count with an untyped item list; ProfileData writes the two
 * separately.
 */
package com.samsung.android.sdk.mobileservice.profile;

import java.util.ArrayList;

public final class ProfileList {
    public int totalCount;
    public ArrayList items;
}
