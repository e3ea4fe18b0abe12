/*
 * Calls the base callback, then clears the owner's toast field so it no longer refers to a toast
 * that has been hidden.
 */
package app.calllog.picker;

import android.widget.Toast;

public final class ToastHiddenListener extends Toast.Callback {
    public final CallLogPickerViewManager owner;

    public ToastHiddenListener(CallLogPickerViewManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onToastHidden() {
        super.onToastHidden();
        this.owner.toast = null;
    }
}
