/*
 * A content observer that, in mode 4, requeries a QueryCursorAdapter's cursor on each content
 * change and stores in dataValid whether the requery succeeded.
 */
package app.factory;

import android.database.ContentObserver;
import android.os.Handler;

import app.parcel4.QueryCursorAdapter;

// Mode 4 (the cursor adapter's requery observer) is constructed by nothing here; moved unchanged from ChangeObserver.
final class ChangeObserverLegacyKinds extends ContentObserver {
    public final int mode;
    public final Object target;

    public ChangeObserverLegacyKinds(QueryCursorAdapter adapter) {
        super(new Handler());
        this.mode = 4;
        this.target = adapter;
    }

    public void onChange(boolean selfChange) {
        switch(this.mode) {
            case 4:
                QueryCursorAdapter adapter = (QueryCursorAdapter)this.target;
                // Requery is skipped when auto requery is off or the cursor is missing or closed;
                // dataValid then keeps its last value.
                if(adapter.autoRequery && adapter.cursor != null && !adapter.cursor.isClosed()) {
                    adapter.dataValid = adapter.cursor.requery();
                }
                return;
        }
    }
}
