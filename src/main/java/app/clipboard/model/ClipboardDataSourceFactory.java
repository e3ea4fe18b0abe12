/*
 * Builds a ClipboardDataSource wired to the "semclipboard" system service, looked up through
 * Logger2's shared context.
 */
package app.clipboard.model;

import com.samsung.android.content.clipboard.SemClipboardManager;

import app.Logger2;

public abstract class ClipboardDataSourceFactory {
    public static ClipboardDataSource create() {
        SemClipboardManager clipboardManager = (SemClipboardManager) Logger2.getContext().getSystemService("semclipboard");
        return new ClipboardDataSource(clipboardManager);
    }
}
