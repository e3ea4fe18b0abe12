/*
 * Receives ellipsize callbacks and records on the edit text whether any characters were cut.
 */
package app.dialpad.widget;

import android.text.TextUtils;

import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText;

public final class EllipsizeListener implements TextUtils.EllipsizeCallback {
    public final EllipsisEditText editText;

    public EllipsizeListener(EllipsisEditText editText) {
        this.editText = editText;
    }

    @Override // android.text.TextUtils.EllipsizeCallback
    public final void ellipsized(int i10, int i11) {
        // Start equals end when nothing was ellipsized, so autoResize turns true only for a
        // non-empty cut range.
        this.editText.autoResize = i10 != i11;
    }
}
