/*
 * Single-method listener through which the datasync callbacks deliver their TaggedHolder results.
 */
package com.samsung.android.sdk.mobileservice.social.datasync;

import app.util5.TaggedHolder;

public interface ResultCallback {
    public void onResult(TaggedHolder resultHolder);
}
