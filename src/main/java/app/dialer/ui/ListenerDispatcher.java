/*
 * Value callback whose behaviour is picked by a type code fixed at construction, with the target
 * cast to match that code.
 */
package app.dialer.ui;

import java.util.Collection;
import java.util.Map;

import app.ims.ui.ValueCallback;
import contacts.storage.StorageViewModel;
import app.text.DebugLog;

public final class ListenerDispatcher implements ValueCallback {
    public final int type;
    public final Object target;

    public ListenerDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // app.ims.ui.ValueCallback
    public final void onValueChanged(int i) {
        int i2 = this.type;
        Object obj = this.target;
        // Only type 1 is handled, and any other type makes the callback do nothing; for type 1 a
        // target of another class throws ClassCastException.
        switch (i2) {
            case 1:
                StorageViewModel storageViewModel = (StorageViewModel) obj;
                DebugLog.logInt("IMS UiUpdateListener ", i, "StorageViewModel");
                // Other values are only logged.
                if (101 == i || 104 == i || 105 == i) {
                    storageViewModel.helper.refreshAllAccount();
                    return;
                }
                return;
            // the other types (the history2 loader holder's reload) stand in ListenerDispatcherLegacyKinds.java
        }
    }
}
