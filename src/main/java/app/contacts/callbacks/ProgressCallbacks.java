/*
 * Callbacks for the clear, scroll, load start and refresh events of a list.
 */
package app.contacts.callbacks;

public interface ProgressCallbacks {
    void onClear();

    void onScrolled(int first, int second);

    void onLoadStarted();

    void onRefresh();
}
