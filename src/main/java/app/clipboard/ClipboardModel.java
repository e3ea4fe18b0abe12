/*
 * Holds the clipboard store passed to the constructor in a public field; disposing it writes a log
 * entry and releases nothing.
 */
package app.clipboard;

import app.Logger2;
import app.clipboard.model.ClipboardStore;
import app.lifecycle.Disposable;

public final class ClipboardModel implements Disposable {
    public final ClipboardStore host;

    public ClipboardModel(ClipboardStore clipboardStore) {
        this.host = clipboardStore;
    }

    @Override
    public final void dispose() {
        Logger2.info("ClipboardModel", "dispose");
    }
}
