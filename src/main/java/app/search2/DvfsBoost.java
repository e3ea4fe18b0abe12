/*
 * Static helpers over the shared DVFS manager: applyHint sets hint 9999 only when the manager
 * supports it, and boostForDialPad calls acquire; both do nothing when no manager exists.
 */
package app.search2;

import com.samsung.android.os.SemDvfsManager;

import app.Logger2;

public abstract class DvfsBoost {
    public static void applyHint() {
        SemDvfsManager dvfsManager = DvfsHelper.dvfsManager;
        if (dvfsManager != null && dvfsManager.checkHintSupported(9999)) {
            Logger2.logDebug("Utils-DVFSHelperUtils", "setHint");
            dvfsManager.setHint(9999);
        }
    }

    public static void boostForDialPad() {
        SemDvfsManager dvfsManager = DvfsHelper.dvfsManager;
        if (dvfsManager != null) {
            Logger2.logDebug("Utils-DVFSHelperUtils", "doBoostForDialPad");
            dvfsManager.acquire();
        }
    }
}
