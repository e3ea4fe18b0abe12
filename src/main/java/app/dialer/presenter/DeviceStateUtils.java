/*
 * Two static checks on display state, each logging under the tag DialpadDeviceStateProvider. One
 * reports whether a flip device is folded, and the other asks the display service whether
 * mirroring fits the active display.
 */
package app.dialer.presenter;

import android.hardware.display.DisplayManager;

import app.Logger2;
import app.common.DeviceSpec;

import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.view.SemWindowManager;

import app.text.DebugLog;
import com.samsung.android.sem.SemSystemServiceCompat;

public final class DeviceStateUtils {
    public static boolean isFlipCoverDisplay() {
        // This is true only when the device spec marks a flip model and the window manager reports
        // it folded. Because && short-circuits, the fold query is skipped on non-flip devices.
        boolean flipCoverDisplay = DeviceSpec.getInstance().isFlip && SemWindowManager.getInstance().isFolded();
        DebugLog.logValue("isFlipCoverDisplay : ", "DialpadDeviceStateProvider", flipCoverDisplay);
        return flipCoverDisplay;
    }

    public static boolean isFitToActiveDisplay(android.app.Activity dialtactsActivity) {
        Object systemService = dialtactsActivity.getSystemService("display");
        // Any result that is not a DisplayManager, including null, leaves displayManager null, so
        // the check below returns false instead of throwing.
        DisplayManager displayManager = systemService instanceof DisplayManager ? (DisplayManager) systemService : null;
        boolean semIsFitToActiveDisplay = displayManager != null ? SemSystemServiceCompat.semIsFitToActiveDisplay(displayManager) : false;
        if (semIsFitToActiveDisplay) {
            // Only a true result is logged.
            Logger2.log("DialpadDeviceStateProvider", "isMirroringFitToFullScreen: true");
        }
        return semIsFitToActiveDisplay;
    }
}
