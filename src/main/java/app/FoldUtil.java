/*
 * Reports a folded state only for flip devices, combining the shared DeviceSpec flip flag with the
 * window manager's current folded state.
 */
package app;

import app.common.DeviceSpec;
import com.samsung.android.view.SemWindowManager;

public abstract class FoldUtil {

    public static boolean isFoldedDevice() {
        DeviceSpec spec = DeviceSpec.getInstance();
        return spec.isFlip && SemWindowManager.getInstance().isFolded();

    }

}
