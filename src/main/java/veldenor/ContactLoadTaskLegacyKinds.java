package veldenor;

import java.util.concurrent.Callable;
import app.dialer.data.PreferenceModel;

// Moved from ContactLoadTask: kind 0's constructor and branch; nothing constructs kind 0 (no caller passes a
// store, a query and an id in that order) and AirplaneSettingsStore exists nowhere. Out of the build.
final class ContactLoadTaskLegacyKinds implements Callable {
    public final long contactId;
    public final String query;
    public final int kind;
    public final Object owner;
    public final android.net.Uri uri;

    // kind 0
    public ContactLoadTaskLegacyKinds(PreferenceModel store, String query, long contactId) {
        this.kind = 0;
        this.owner = store;
        this.query = query;
        this.contactId = contactId;
        this.uri = null;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                PreferenceModel store = (PreferenceModel) owner;
                return store.store.loadById(contactId, query);
            }
        }
        return null;
    }
}
