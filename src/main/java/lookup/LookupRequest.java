package lookup;

import app.contacts.tasks.BackgroundTask;

import io.reactivex.rxjava3.core.Single;

public final class LookupRequest implements LookupService {

    public final int kind;

    public LookupRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public Single lookup(String input, String profile) {
        // Only kind 0 builds a background task from input and profile. Any other kind returns
        // Single.g at once.
        if (kind == 0) {
            BackgroundTask cmd = new BackgroundTask(5, input, profile);
            return Single.fromCallable(cmd);
        }
        return Single.just("");
    }

    @Override
    public void dispose() {
        int k = kind;
    }

    private void reset() {}

    private void clear() {}
}
