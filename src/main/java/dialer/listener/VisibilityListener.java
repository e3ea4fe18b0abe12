/*
 * Callback interface that receives a single boolean when the watched visibility changes.
 */
package dialer.listener;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
