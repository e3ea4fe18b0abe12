package app.dialer.ui3;

import app.calllog8.j1_2;

public interface ListLifecycleCallback {
    void onListAttached();
    void onListDetached();
    void onListRefreshed();
    /**
     * Returns a value of the same type it receives.
     */
    j1_2 apply(j1_2 value);
    void setActive(boolean active);
}
