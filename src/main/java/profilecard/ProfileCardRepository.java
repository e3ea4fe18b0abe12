/*
 * Repository whose only state is the local history source; ProfileCardTask reads through it while
 * locking on the repository itself.
 */
package profilecard;

import app.profilecard2.ProfileCardHistoryDataSource;
import app.sync.SyncSource;

public final class ProfileCardRepository implements ProfileCardStore {
    public final ProfileCardHistoryDataSource dataSource;

    public ProfileCardRepository(ProfileCardHistoryDataSource localSource, SyncSource remoteSource) {
        this.dataSource = localSource;
    }
}
