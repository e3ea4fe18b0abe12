package app.calllog.picker;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.zenlarel.ZenlaRelInfo;

import com.samsung.android.dialer.callhistory.calllog.CallHistoryActivity;
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity;

/**
 * One callback class with three back behaviours. The meaning and type of first and second depend
 * on kind.
 */
public final class DispatchingBackCallback implements OnBackInvokedCallback {
    // Selects which of the back actions below runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingBackCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onBackInvoked() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            // first is a ZenlaRelInfo and second the picker activity. The original callback runs
            // before setup is finished.
            case 0:
                int i2 = CallLogPickerActivity.DEFAULT_FLAG;
                CallLogPickerActivity callLogPickerActivity = (CallLogPickerActivity) obj;
                ((ZenlaRelInfo) obj2).getCallback().onBackInvoked();
                callLogPickerActivity.onSetupFinished();
                return;
            // Kind 1 (the pane layout's back) is constructed by nothing here: DispatchingBackCallbackLegacyKinds.java.
            // Every kind other than 0 and 1: first is the callback to forward to and second the
            // call history activity.
            default:
                OnBackInvokedCallback onBackInvokedCallback = (OnBackInvokedCallback) obj2;
                CallHistoryActivity callHistoryActivity = (CallHistoryActivity) obj;
                String[] keys = CallHistoryActivity.KEYS;
                onBackInvokedCallback.onBackInvoked();
                callHistoryActivity.onSetupFinished();
                return;
        }
    }
}
