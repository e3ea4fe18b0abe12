/*
 * A click listener whose mode picks one of three actions on a CheckBox. Modes 0 and 3 only toggle
 * it, and modes 1 and 2 toggle it and send a TYPE_VIEW_CLICKED accessibility event. Any other mode
 * leaves it unchanged and logs its checked state as "1" or "0", with the start-up code and event
 * "3420".
 */
package app.ui.listeners;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;

import app.SaLogger;
import app.dialogs2.StartUpDialogFragment;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final int mode;

    public CheckBoxClickListener(final CheckBox checkBox, final int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                checkBox.toggle();
                break;
            case 1:
                checkBox.toggle();
                // The event comes from the CheckBox itself after its state has changed, so the new
                // state is what gets reported.
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                break;
            case 2:
                checkBox.toggle();
                checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                break;
            case 3:
                checkBox.toggle();
                break;
            default:
                SaLogger.INSTANCE.sendDetailLog(StartUpDialogFragment.getStartUpCode(), "3420", checkBox.isChecked() ? "1" : "0");
                break;
        }
    }
}
