/*
 * Listens for touch exploration being switched on or off and adjusts the accessibility importance
 * of the receiver's icon view to match. The callback reaches the DialpadInputFieldViewManager
 * through the delegate's target field. Equality and hashing depend only on the delegate, so two
 * listeners wrapping equal delegates compare equal.
 */
package app.accessibility2;

import android.view.accessibility.AccessibilityManager;

import java.util.WeakHashMap;

import app.contacts.source.CallbackDispatcher;

import app.peldevan.widget.CameraUpdateFactory;

import app.view.walk.ViewAccessibility;

import app.dialpad.DialpadInputFieldViewManager;

/**
 * Touch exploration listener forwarding accessibility state changes to the delegate.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final CallbackDispatcher delegate;

    public TouchExplorationListener(CallbackDispatcher delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!((obj instanceof TouchExplorationListener) && delegate.equals(((TouchExplorationListener) obj).delegate))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        DialpadInputFieldViewManager receiver = (DialpadInputFieldViewManager) delegate.target;

        // Acts only when the text field exists and isEditable reports it as not editable;
        // otherwise the icon is left untouched.
        if (receiver.autoCompleteTextView != null && !CameraUpdateFactory.isEditable(receiver.autoCompleteTextView)) {
            WeakHashMap viewMap = ViewAccessibility.viewMap;
            // With exploration on, the icon is hidden from accessibility (2,
            // IMPORTANT_FOR_ACCESSIBILITY_NO); with it off, the icon is exposed (1,
            // IMPORTANT_FOR_ACCESSIBILITY_YES).
            receiver.iconView.setImportantForAccessibility(enabled ? 2 : 1);
        }
    }
}
