/*
 * Implements ProfileCardContract by holding the three collaborators given to its constructor: a
 * sync source, a content-resolver holder and a profile-card data source. It declares no methods.
 */
package app.profile.card;

import contact2.ContentResolverHolder;
import app.profilecard2.ProfileCardDataSource;
import app.sync.SyncSource;

public final class ProfileCardController implements ProfileCardContract {

    public final SyncSource repository;
    public final ContentResolverHolder dataSource;
    public final ProfileCardDataSource mapper;

    public ProfileCardController(SyncSource repository, ContentResolverHolder dataSource, ProfileCardDataSource mapper) {
        this.repository = repository;
        this.dataSource = dataSource;
        this.mapper = mapper;
    }

}
