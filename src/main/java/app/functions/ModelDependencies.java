/*
 * Holds final references to a contact data source, a suspend marker and feature flags, so the
 * three can be passed as one argument, as CursorEntityMapper takes it.
 */
package app.functions;

import app.settings.SuspendMarker;
import app.contact.load.ContactDataSource;
import features.FeatureFlags;

public final class ModelDependencies {
    public final ContactDataSource dataSource;
    public final SuspendMarker suspendMarker;
    public final FeatureFlags featureConfig;

    public ModelDependencies(ContactDataSource dataSource, SuspendMarker suspendMarker, FeatureFlags featureConfig) {
        this.dataSource = dataSource;
        this.suspendMarker = suspendMarker;
        this.featureConfig = featureConfig;
    }
}
