/*
 * Static helpers that act on the shared DVFS manager, each doing nothing when the manager is null.
 */
package app.dialer2;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsHelperUtils
{
    public static void applyHint() {
        // Reading this field initializes DvfsHelper if needed, and that initializer calls back
        // here only after it has assigned the field.
        final SemDvfsManager dvfsManager = DvfsHelper.dvfsManager;
        if (dvfsManager != null && dvfsManager.checkHintSupported(9999)) {
            Logger2.debug("Utils-DVFSHelperUtils", "setHint");
            dvfsManager.setHint(9999);
        }
    }
    
    public static void boostForDialPad() {
        final SemDvfsManager dvfsManager = DvfsHelper.dvfsManager;
        if (dvfsManager != null) {
            Logger2.debug("Utils-DVFSHelperUtils", "doBoostForDialPad");
            dvfsManager.acquire();
        }
    }
}
