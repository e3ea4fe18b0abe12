package app.dialer.ui;

import app.Logger2;
import app.calllog7.CallLogItemActionsImpl;
import app.calllog7.CallLogScope;
import app.ui.callback.PageListener;
import calllog.ui.CallLogFragment;

public final class CallLogExpandListener implements PageListener {
    public CallLogFragment callLogModel;

    @Override
    public final void onPageSelected(int i) {
        CallLogFragment callLogFragment = this.callLogModel;
        if (callLogFragment != null) {
            CallLogItemActionsImpl callLogExpandImpl = callLogFragment.getPresenter3().getItemActions();
            Logger2.debug("RCS-CallLogExpandImpl", "mImsUiListener - refresh Ims Ui : " + i);
            if (104 == i || 101 == i || 105 == i) {
                CallLogScope callLogScope = callLogExpandImpl.injectData;
                int selectedPosition = callLogScope.view.getSelectedPosition();
                if (selectedPosition != -1) {
                    callLogScope.view.onItemCountChanged(selectedPosition);
                }
            }
        }
    }
}
