package app.device;

/**
 * Marker interface with no members; DisplayTypeProvider implements it.
 */
public interface DisplayTypeSource {
}
