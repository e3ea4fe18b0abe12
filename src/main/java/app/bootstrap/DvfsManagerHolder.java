/*
 * Creates one SemDvfsManager when the class first loads. If createInstance is missing, the error
 * is logged and the field stays null.
 */
package app.bootstrap;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsManagerHolder {
    public static final SemDvfsManager dvfsManager;

    static {
        SemDvfsManager manager = null;
        try {
            manager = SemDvfsManager.createInstance(Logger2.getAppContext());
        } catch (NoSuchMethodError e) {
            Logger2.error("Utils-DVFSHelperUtils", "createInstance");
        }
        dvfsManager = manager;
    }
}
