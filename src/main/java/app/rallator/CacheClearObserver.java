/*
 * Empties the shared EcidContacts cache whenever an observed content change is reported, and locks
 * the map so the clear cannot interleave with other synchronized users.
 */
package app.rallator;

import android.database.ContentObserver;
import android.os.Handler;
import app.ecid.EcidContacts;

import java.util.HashMap;

public final class CacheClearObserver extends ContentObserver {
    public CacheClearObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        HashMap cache = EcidContacts.cache;
        synchronized (cache) {
            cache.clear();
        }
    }
}
