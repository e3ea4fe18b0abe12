/*
 * Routes touches to one of two behaviors, chosen by mode. Mode 0 sits on selection chip rows and
 * only reports the adapter's verticalMargins flag as the consumed result. Any mode other than 0
 * and 1 drives a dialpad key. A press plays the key's tone, marks the key pressed and may vibrate.
 * A release sends the key through the bottom-navigation manager unless a hide animation was
 * running.
 */
package selection;

import app.calls.ui.ContactListBottomNavigationManager;
import app.Logger2;
import app.device2.DeviceCapabilityModel;
import app.haptic.HapticDataSource;
import app.dialer.presenter.DialpadPresenter;

import android.view.MotionEvent;
import android.view.View;

public final class MultiModeTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public MultiModeTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // Returning true consumes the touch, so while verticalMargins is set the row's
                // click listener never fires.
                return ((SelectionWindowAdapter) this.target).verticalMargins;
            case 1:
                // Mode 1 (dialpad button) is constructed by nothing here: MultiModeTouchListenerLegacyKinds.java.
                throw new IllegalArgumentException("MultiModeTouchListener mode " + this.mode + " is not built here");
            default:
                String viewText = String.valueOf(view);
                String tagText = String.valueOf(view.getTag());
                int action = motionEvent.getAction();
                ContactListBottomNavigationManager manager = (ContactListBottomNavigationManager) this.target;
                Logger2.debug("DialpadKeypadViewManager", "onTouch : " + viewText + ", " + tagText + " , " + action + " , " + manager.isHideAnimating() + " , v.isPressed : " + view.isPressed());
                // A new press clears the hide-animation flag first, so only a hide animation that
                // begins during this press can block the send on release.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    manager.setHideAnimating(false);
                    DialpadPresenter dialpadPresenterContract = (DialpadPresenter) manager.getBottomNavigationContainer();
                    int id = view.getId();
                    dialpadPresenterContract.playTone(id);
                    view.setPressed(true);
                    if (((DeviceCapabilityModel) dialpadPresenterContract.getDependencies().getDeviceCapabilityModel()).isKeypadVibrateEnabled()) {
                        ((HapticDataSource) ((DeviceCapabilityModel) dialpadPresenterContract.getDependencies().getDeviceCapabilityModel()).featureState).startVibration(42, false);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && view.isPressed()) {
                    // If a hide animation began while the key was held, the key is dropped and the
                    // flag is reset instead of sending.
                    if (!manager.isHideAnimating()) {
                        manager.sendKeypadData(view);
                    } else {
                        manager.setHideAnimating(false);
                    }
                    view.setPressed(false);
                    view.cancelLongPress();
                }
                // Returns false in every case, so the view's own handlers still receive the event.
                return false;
        }
    }
}
