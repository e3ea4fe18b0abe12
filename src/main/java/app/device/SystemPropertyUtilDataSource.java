package app.device;

/**
 * Marker interface with no members; SystemPropertyUtil implements it.
 */
public interface SystemPropertyUtilDataSource {
}
