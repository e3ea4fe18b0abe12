/*
 * Contract for a container of tab buttons: attach, detach, remove, count them, and supply a
 * focus-up id.
 */
package app.calllog3;

import com.samsung.android.dialer.tab.view.TabButton;

public interface TabViewHost {
    void attachTab(TabButton tabButton);

    void detachTab(TabButton tabButton);

    int getNewNextFocusUpId();

    int getTabCount();

    void removeTab(TabButton tabButton);
}
