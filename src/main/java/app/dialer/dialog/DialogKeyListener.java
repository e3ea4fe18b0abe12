/*
 * Key filter for dialogs, where returning true consumes the key. Kind 2 swallows the search and
 * menu keys, every other kind swallows the call key, and all other keys pass through.
 */
package app.dialer.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public DialogKeyListener(int i) {
        this.kind = i;
    }

    // 5: call key, 82: menu key, 84: search key
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Kinds 0, 1 and the default behave the same way.
        switch (this.kind) {
            case 0:
                return i == KeyEvent.KEYCODE_CALL;
            case 1:
                return i == KeyEvent.KEYCODE_CALL;
            case 2:
                return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_MENU;
            default:
                return i == KeyEvent.KEYCODE_CALL;
        }
    }
}
