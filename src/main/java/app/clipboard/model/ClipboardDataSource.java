/*
 * Copies non-empty text to the clipboard. It prefers the SemClipboardManager when that service
 * reports itself enabled, and otherwise falls back to the standard Android ClipboardManager with a
 * plain-text clip.
 */
package app.clipboard.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemTextClipData;

import app.Logger2;

public final class ClipboardDataSource implements ClipboardStore {
    public final SemClipboardManager semClipboard;
    public final Context context;

    public ClipboardDataSource(SemClipboardManager semClipboard) {
        this.semClipboard = semClipboard;
        // The context comes from Logger2's static accessor, not from the caller, and is fixed at
        // construction.
        this.context = Logger2.getContext();
    }

    public final void copyText(CharSequence label, CharSequence text) {
        Logger2.info("ClipboardDataSource", "copyText");
        // Null and empty text are both ignored without any log or error.
        if (!TextUtils.isEmpty(text)) {
            if (this.semClipboard.isEnabled()) {
                SemTextClipData clip = new SemTextClipData();
                clip.setText(text);
                this.semClipboard.addClip(this.context, clip, null);
                // Returning here means the standard clipboard is not written when the Sem
                // clipboard takes the clip.
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService("clipboard");
            // A null label becomes an empty string, and the label is only used on this fallback
            // path.
            ClipData data = ClipData.newPlainText(label == null ? "" : label, text);
            // A failure to set the primary clip is logged and swallowed, so callers get no signal
            // that the copy failed.
            try {
                clipboardManager.setPrimaryClip(data);
            } catch (Exception e) {
                Logger2.error("ClipboardDataSource", "copyText setPrimaryClip fail ");
                e.printStackTrace();
            }
        }
    }
}
