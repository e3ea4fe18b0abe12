/*
 * Callback contract for dialpad lifecycle events and digit selection.
 */
package app.calllog.ui;

public interface DialpadCallbacks {
    void onAttach();
    void onDetach();
    void onReset();
    void onSelect(int digit);
    void onRelease();
    void onUpdate();
    void onClear();
}
