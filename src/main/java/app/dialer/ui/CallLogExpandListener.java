/*
 * Page listener that, once callLogModel is set, re-renders the selected call-log row when the page
 * value is 101, 104 or 105; while the model is unset, each call does nothing.
 */
package app.dialer.ui;

import app.Logger2;
import app.ui.callback.PageListener;
import app.calllog6.CallLogFragment;
import app.calllog6.CallLogListViewManager;

public final class CallLogExpandListener implements PageListener {
    public CallLogFragment callLogModel;

    @Override
    public final void onPageSelected(int i) {
        CallLogFragment callLogFragment = this.callLogModel;
        if (callLogFragment != null) {
            CallLogListViewManager viewManager = callLogFragment.getViewManager();
            Logger2.debug("RCS-CallLogExpandImpl", "mImsUiListener - refresh Ims Ui : " + i);
            // Any other value is only logged, and the refresh also needs a view manager with an
            // adapter; a selectedPosition of -1 skips it.
            if ((104 == i || 101 == i || 105 == i) && viewManager != null && viewManager.callLogAdapter != null) {
                int selectedPosition = viewManager.callLogAdapter.selectedPosition;
                if (selectedPosition != -1) {
                    viewManager.refreshItem(selectedPosition);
                }
            }
        }
    }
}
