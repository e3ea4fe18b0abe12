package app.functions;

import app.settings.SuspendMarker;
import datasource.ContactDataSource;
import features.FeatureConfig2;

/**
 * Immutable bundle of a data source, suspend marker and feature config, passed together to mappers
 * such as CursorEntityMapper.
 */
public final class ModelDependencies {
    public final ContactDataSource dataSource;
    public final SuspendMarker suspendMarker;
    public final FeatureConfig2 featureConfig;

    public ModelDependencies(ContactDataSource dataSource, SuspendMarker suspendMarker, FeatureConfig2 featureConfig) {
        this.dataSource = dataSource;
        this.suspendMarker = suspendMarker;
        this.featureConfig = featureConfig;
    }
}
