package app.callmessage;

import contactlist.presenter.ContactListDataLoader;

// SwitchCallable kind 2: nothing constructs SwitchCallable(2, ...) nor contactlist.presenter.ContactListDataLoader; it stands here, out of the build.
final class SwitchCallableLegacyKinds {
    final int kind;
    final Object target;

    SwitchCallableLegacyKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    Object call() throws Exception {
        switch (kind) {
            case 2:
                // The retried provider status read (ContactListDataLoader.retryGetProviderStatus).
                return ((ContactListDataLoader) target).dataSource.getProviderStatus();
            default:
                throw new IllegalArgumentException("SwitchCallable kind " + kind);
        }
    }
}
