/*
 * Something that can be disposed and asked whether it has been.
 */
package core.rx;

public interface ResourceDisposable {
    void dispose();

    boolean isDisposed();
}
