package app.rcs;

/**
 * Marker interface for the RCS capability data source the capability models and the CMC message
 * RCS model are handed; RcsCapabilityDataSource implements it, and the holders cast it back to
 * RcsCapabilityDataSource to read the capabilities.
 */
public interface CapabilityDataSource {
}
