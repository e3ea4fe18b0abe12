package app.bootstrap;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsHelper {
    /**
     * Early access: loads the holder, so the manager is created before the first boost or hint
     * (callers log "earlyAccess").
     */
    public static void prepare() {
        if (DvfsManagerHolder.dvfsManager == null) {
            Logger2.debug("Utils-DVFSHelperUtils", "no dvfs manager");
        }
    }

    public static void setBoostHint() {
        SemDvfsManager manager = DvfsManagerHolder.dvfsManager;
        // Both helpers are no-ops when the manager could not be created.
        if (manager == null) {
            return;
        }
        // Hint 20 is set only when the manager reports it as supported.
        if (manager.checkHintSupported(20)) {
            Logger2.debug("Utils-DVFSHelperUtils", "setHint");
            manager.setHint(20);
        }
    }

    public static void boostForScroll() {
        Logger2.debug("Utils-DVFSHelperUtils", "doBoostForScroll");
        SemDvfsManager manager = DvfsManagerHolder.dvfsManager;
        if (manager == null) {
            return;
        }
        manager.acquire(500);
    }
}
