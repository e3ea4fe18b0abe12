/*
 * One synchronous cursor load; loadAll passes an implementation to EventDispatcher.
 */
package app.contactdata;

import com.samsung.android.dialtacts.model.data.CallLogCursor;

public interface CursorSupplier {
    CallLogCursor load();
}
