package app.datasource2;

/**
 * Has no members; CscFeatureDataSource implements it.
 */
public interface CscFeatureSource {
}
