package app.device;

/**
 * Marker interface with no members; CscFeatures implements it.
 */
public interface CscFeatureDataSource {
}
