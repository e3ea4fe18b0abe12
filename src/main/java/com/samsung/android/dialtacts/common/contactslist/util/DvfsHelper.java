/*
 * Asks the shared SemDvfsManager held by DvfsHelperHolder for a scroll boost or a hint, and does
 * nothing when that manager could not be created.
 */
package com.samsung.android.dialtacts.common.contactslist.util;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsHelper {
    public static void boostForScroll() {
        Logger2.info("Utils-DVFSHelperUtils", "doBoostForScroll");
        SemDvfsManager semDvfsManager = DvfsHelperHolder.dvfsManager;
        if (semDvfsManager != null) {
            semDvfsManager.acquire(500);
        }
    }

    public static void setDvfsHint() {
        SemDvfsManager semDvfsManager = DvfsHelperHolder.dvfsManager;
        // The hint is set only where the manager reports hint 20 as supported.
        if (semDvfsManager != null && semDvfsManager.checkHintSupported(20)) {
            Logger2.info("Utils-DVFSHelperUtils", "setHint");
            semDvfsManager.setHint(20);
        }
    }
}
