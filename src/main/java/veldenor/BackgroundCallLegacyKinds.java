package veldenor;

import java.util.concurrent.Callable;
import app.dialer.data.PreferenceModel;

// Moved from BackgroundCall: kind 0, which nothing constructs (the callers build kinds 1 and 3);
// AirplaneSettingsStore exists nowhere. Out of the build.
final class BackgroundCallLegacyKinds implements Callable {
    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public BackgroundCallLegacyKinds(Object target, Object argument, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                PreferenceModel store = (PreferenceModel) target;
                String query = (String) argument;
                int limit = value;
                return store.store.loadWithLimit(limit, query);
            }
        }
        return null;
    }
}
