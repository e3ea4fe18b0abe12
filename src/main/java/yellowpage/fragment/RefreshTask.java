/*
 * A Runnable that performs one of four fragment actions, chosen by the mode fixed at construction:
 * mode 0 refreshes the life service, mode 1 scrolls to the top through a static helper, mode 2
 * refreshes only under conditions, and any other mode scrolls mScrollView to the origin.
 */
package yellowpage.fragment;

import app.lifeservice.DeviceSpecUtil;
import app.lifeservice.MinorModeUtil;

public final class RefreshTask implements Runnable {
    public final int mode;
    public final YellowPageFragment fragment;

    public RefreshTask(YellowPageFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        YellowPageFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                fragment.refreshLifeService();
                return;
            case 1:
                YellowPageFragment.scrollToTop(fragment);
                return;
            case 2:
                // Mode 2 refreshes only when mIsSreminderInstalled is set, the device spec reports
                // a responsive UI and the minor-mode check does not block the app. Otherwise it
                // does nothing.
                if (fragment.mIsSreminderInstalled
                        && DeviceSpecUtil.getInstance(fragment.getContext().getApplicationContext()).isResponsiveUi
                        && !MinorModeUtil.isAppBlocked(fragment.requireContext())) {
                    fragment.refreshLifeService();
                }
                return;
            default:
                if (fragment.canScrollToTop()) {
                    fragment.mScrollView.scrollTo(0, 0);
                }
                return;
        }
    }
}
