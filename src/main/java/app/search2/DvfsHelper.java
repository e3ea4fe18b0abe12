/*
 * Creates the DVFS manager at class load, before the static block, so applyHint can use it.
 */
package app.search2;

import com.samsung.android.os.SemDvfsManager;

import app.Logger2;

public abstract class DvfsHelper {
    public static final SemDvfsManager dvfsManager = SemDvfsManager.createInstance(Logger2.getContext());

    static {
        Logger2.logDebug("Utils-DVFSHelperUtils", "checkDVFSHelper");
        DvfsBoost.applyHint();
    }
}
