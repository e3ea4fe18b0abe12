package app.lifecycle;

/**
 * Implemented by models that release their resources in dispose().
 */
public interface Disposable {
    void dispose();
}
