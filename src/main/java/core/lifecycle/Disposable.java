package core.lifecycle;

/**
 * Something that can release its resources on request.
 */
public interface Disposable {
    void dispose();
}
