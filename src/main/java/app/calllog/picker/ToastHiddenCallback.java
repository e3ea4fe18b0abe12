/*
 * Clears the fragment's toast field once the toast is hidden, so the host stops holding a
 * dismissed toast.
 */
package app.calllog.picker;

import android.widget.Toast;

public final class ToastHiddenCallback extends Toast.Callback {
    public final CallLogPickerFragment2 host;

    public ToastHiddenCallback(CallLogPickerFragment2 callLogPickerFragment2) {
        super();
        this.host = callLogPickerFragment2;
    }

    @Override
    public final void onToastHidden() {
        super.onToastHidden();
        this.host.toast = null;
    }
}
