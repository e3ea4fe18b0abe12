package profilecard;

import app.profilecard2.DataSource;
import app.sync.SyncSource;

public final class ProfileCardRepository implements ProfileCardStore {
    public final DataSource dataSource;

    /**
     * Only the local source is stored, and the remote source is not kept.
     */
    public ProfileCardRepository(DataSource localSource, SyncSource remoteSource) {
        this.dataSource = localSource;
    }
}
