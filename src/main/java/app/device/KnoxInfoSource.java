package app.device;

/**
 * Marker interface with no members; KnoxInfoProvider implements it.
 */
public interface KnoxInfoSource {
}
