/*
 * A back callback that only reads the picker's DEFAULT_FLAG constant and takes no other action
 * when back is invoked.
 */
package app.calllog.picker;

import android.window.OnBackInvokedCallback;

import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity;

public final class PickerBackCallback implements OnBackInvokedCallback {
    @Override
    public final void onBackInvoked() {
        int i = CallLogPickerActivity.DEFAULT_FLAG;
    }
}
