/*
 * Handles touches for a listener whose mode picks the behavior: in mode 1, pressing down on one
 * specific view vibrates the dialpad when keypad vibration is enabled, and every mode leaves the
 * event unconsumed.
 */
package selection;

import app.calls.ui.ContactListBottomNavigationManager;
import app.Logger2;
import app.device2.DeviceCapabilityModel;
import dialpad4.DialpadButtonViewManager;
import app.haptic.HapticDataSource;
import app.dialer.presenter.DialpadPresenter;
import app.dialer.presenter.DialpadPresenter;

import android.view.MotionEvent;
import android.view.View;

// The MultiModeTouchListener modes that nothing here constructs; this file stays out of the build.
final class MultiModeTouchListenerLegacyKinds {
    final int mode;
    /**
     * In mode 1 this must be a DialpadButtonViewManager, or the cast throws.
     */
    final Object target;

    MultiModeTouchListenerLegacyKinds(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                // Action 0 is MotionEvent.ACTION_DOWN, so the vibration fires once at the press,
                // not on moves or release.
                if (motionEvent.getAction() == 0 && view.getId() == 2131364011) {
                    DialpadButtonViewManager dialpadButtonViewManager = (DialpadButtonViewManager) this.target;
                    if (((DeviceCapabilityModel) ((DialpadPresenter) dialpadButtonViewManager.presenter).dependencies.get()).isKeypadVibrateEnabled()) {
                        ((HapticDataSource) ((DeviceCapabilityModel) ((DialpadPresenter) dialpadButtonViewManager.presenter).dependencies.get()).featureState).startVibration(52, false);
                    }
                }
                // Returning false leaves the event unconsumed, so the view still gets its normal
                // press and click handling.
                return false;
            default:
                // The other modes (the keypad key touch) stand in MultiModeTouchListener.
                return false;
        }
    }
}
