/*
 * An RxJava Action that closes the CallLogCursor it was built with when run, for example from
 * doFinally. Every kind value takes the same path, so kind does not change what happens.
 */
package app.contactdata;

import com.samsung.android.dialtacts.model.data.CallLogCursor;
import io.reactivex.rxjava3.functions.Action;

public final class CursorCloseAction implements Action {
    public final int kind;
    public final CallLogCursor cursor;

    public CursorCloseAction(CallLogCursor callLogCursor, int kind) {
        this.kind = kind;
        this.cursor = callLogCursor;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.cursor.close();
                break;
            case 1:
                this.cursor.close();
                break;
            default:
                this.cursor.close();
                break;
        }
    }
}
