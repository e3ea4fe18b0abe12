package core.lifecycle;

/**
 * Something that can release its resources on request: the same type as app.lifecycle.Disposable
 * under a second name (holders with nothing to release keep its empty default).
 */
public interface Disposable extends app.lifecycle.Disposable {
}
