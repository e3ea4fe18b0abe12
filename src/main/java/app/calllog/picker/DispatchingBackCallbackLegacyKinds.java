package app.calllog.picker;

import android.window.OnBackInvokedDispatcher;

import app.log.LogKt;

import com.google.android.material.oneui.responsivepane.ResponsivePaneLayout;

/**
 * DispatchingBackCallback kind 1 (the responsive pane's back: close the open pane, hand the dispatcher back) is
 * constructed by nothing here (CallHistoryActivity builds kind 2, the picker activity kind 0).
 * Moved unchanged; this file stays out of the build.
 */
final class DispatchingBackCallbackLegacyKinds {
    final Object first;
    final Object second;

    DispatchingBackCallbackLegacyKinds(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    void onBackInvoked(int i) {
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            // first is the pane layout and second the dispatcher. The pane is closed only while it
            // is open, and then the dispatcher is passed back to the layout.
            case 1:
                ResponsivePaneLayout responsivePaneLayout = (ResponsivePaneLayout) obj2;
                OnBackInvokedDispatcher onBackInvokedDispatcher = (OnBackInvokedDispatcher) obj;
                int i3 = ResponsivePaneLayout.F;
                LogKt.logDebug(responsivePaneLayout, "actionModeBackInvoked isOpen=" + responsivePaneLayout.j());
                if (responsivePaneLayout.j()) {
                    responsivePaneLayout.g(true);
                }
                responsivePaneLayout.l(onBackInvokedDispatcher);
                return;
        }
    }
}
