package app.lifecycle;

/**
 * Implemented by models that release their resources in dispose().
 * Holders with nothing to release keep the empty default.
 */
public interface Disposable {
    default void dispose() {
    }
}
