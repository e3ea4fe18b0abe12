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

// The MultiModeTouchListener modes that nothing here constructs (ruling 16); this file stays out of the build.
final class MultiModeTouchListenerLegacyKinds {
    final int mode;
    final Object target;

    MultiModeTouchListenerLegacyKinds(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                // On ACTION_DOWN (0) it vibrates only for one specific view id, and only when
                // keypad vibration is enabled.
                if (motionEvent.getAction() == 0 && view.getId() == 2131364011) {
                    DialpadButtonViewManager dialpadButtonViewManager = (DialpadButtonViewManager) this.target;
                    if (((DeviceCapabilityModel) ((DialpadPresenter) dialpadButtonViewManager.presenter).dependencies.get()).isKeypadVibrateEnabled()) {
                        ((HapticDataSource) ((DeviceCapabilityModel) ((DialpadPresenter) dialpadButtonViewManager.presenter).dependencies.get()).featureState).startVibration(52, false);
                    }
                }
                // Returns false so that normal click handling still runs.
                return false;
            default:
                String viewText = String.valueOf(view);
                String tagText = String.valueOf(view.getTag());
                int action = motionEvent.getAction();
                ContactListBottomNavigationManager manager = (ContactListBottomNavigationManager) this.target;
                Logger2.debug("DialpadKeypadViewManager", "onTouch : " + viewText + ", " + tagText + " , " + action + " , " + manager.isHideAnimating + " , v.isPressed : " + view.isPressed());
                // On down, resets isHideAnimating, plays the key's DTMF tone, marks the view
                // pressed, and vibrates if enabled.
                if (motionEvent.getAction() == 0) {
                    manager.isHideAnimating = false;
                    DialpadPresenter dialpadPresenterContract = (DialpadPresenter) manager.bottomNavigationContainer;
                    int id = view.getId();
                    ((DialpadPresenter) dialpadPresenterContract).playDtmfTone(id);
                    view.setPressed(true);
                    if (((DeviceCapabilityModel) ((DialpadPresenter) dialpadPresenterContract).dependencies.get()).isKeypadVibrateEnabled()) {
                        ((HapticDataSource) ((DeviceCapabilityModel) ((DialpadPresenter) dialpadPresenterContract).dependencies.get()).featureState).startVibration(42, false);
                    }
                } else if (motionEvent.getAction() == 1 && view.isPressed()) {
                    // On up (action 1) after a press, the key is sent unless a hide animation
                    // began since down; in that case the flag is only cleared.
                    if (!manager.isHideAnimating) {
                        manager.sendKeypadData(view);
                    } else {
                        manager.isHideAnimating = false;
                    }
                    view.setPressed(false);
                    // Cancelling the long press stops a pending long-press from firing after
                    // release.
                    view.cancelLongPress();
                }
                return false;
        }
    }
}
