package app.photo;

/**
 * An empty interface with no methods.
 */
public interface DetailCallback {
}
