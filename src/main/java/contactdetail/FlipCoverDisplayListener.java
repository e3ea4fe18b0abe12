/*
 * Watches display changes and reacts only to rotation changes of display 1. When that display's
 * rotation differs from the value stored in the fragment's pendingId, it logs the new rotation. It
 * then dismisses the card menu's popup if that popup is showing and stores the new rotation. Added
 * and removed displays are ignored.
 */
package contactdetail;

import android.hardware.display.DisplayManager;
import android.view.Display;

import app.text.DebugLog;
import app.parcel4.ActionPopupWindow;

public final class FlipCoverDisplayListener implements DisplayManager.DisplayListener {
    public final ContactDetailFragment fragment;

    public FlipCoverDisplayListener(ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Every display id other than 1 is ignored.
        if (displayId == 1) {
            ContactDetailFragment fragment = this.fragment;
            DisplayManager displayManager = fragment.getDisplayManager();
            if (displayManager == null) {
                return;
            }
            Display display = displayManager.getDisplay(displayId);
            if (display == null) {
                return;
            }
            int rotation = display.getRotation();
            // pendingId holds the last rotation handled, so repeated change events that report the
            // same rotation do nothing.
            if (fragment.pendingId != rotation) {
                DebugLog.logInt("flip cover screen rotation changed : ", rotation, "ContactDetailFragment");
                // Reading cardMenuLazy creates the menu controller on first use if it does not
                // exist yet.
                RingtoneVibrationController value = (RingtoneVibrationController) fragment.cardMenuLazy.getValue();
                ActionPopupWindow popup = value.presenter;
                // The popup reference is cleared only when the popup was showing; a popup that
                // exists but is hidden keeps its reference.
                if (popup != null && popup.popupWindow.isShowing()) {
                    ActionPopupWindow window = value.presenter;
                    if (window != null) {
                        window.dismiss();
                    }
                    value.presenter = null;
                }
                // The rotation is stored only after the dismiss, so the next event is compared
                // against it.
                fragment.pendingId = rotation;
            }
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
