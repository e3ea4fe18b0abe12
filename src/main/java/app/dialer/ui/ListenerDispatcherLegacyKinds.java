/*
 * Forwards an int refresh value after logging it. onValueChanged calls onRefresh with it on every
 * listener in the holder's listener map. onValueChangedHistory reloads the call history items of
 * the presenter behind the holder's listener.
 */
package app.dialer.ui;

import java.util.Collection;
import java.util.Map;

import app.dialer.provider.ImsUiListenerHolder;
import app.dialpad.listener.ImsUiListener;
import app.callhistory.DelegatingHolder;
import callhistory.CallHistoryPresenter;
import app.loader.HistoryLoaderHolder;
import app.text.DebugLog;

// ListenerDispatcher kind 0: constructed only by app.search.DispatchingLambda kind 8, which nothing in this tree constructs.
final class ListenerDispatcherLegacyKinds {
    static void onValueChanged(int i, Object obj) {
        switch (0) {
            case 0:
                ImsUiListenerHolder imsUiListenerHolder = (ImsUiListenerHolder) obj;
                DebugLog.logInt("mImsUiListener - refresh Ims Ui : ", i, "RCS-DialtactsActivity");
                // Only the map's values are used; with an empty map the call just logs.
                for (ImsUiListener imsUiListener : (Collection<ImsUiListener>) ((Map) imsUiListenerHolder.listeners).values()) {
                    imsUiListener.onRefresh(i);
                }
                return;
        }
    }

    // ListenerDispatcher's other types: constructed only by app.loader.HistoryLoaderHolder (type 2), which only the older
    // history2 presenter builds.
    static void onValueChangedHistory(int i, Object obj) {
        // The switch has only a default branch, so every call takes it; the reload does not use
        // the logged value.
        switch (2) {
            default:
                HistoryLoaderHolder callHistoryListenerManager = (HistoryLoaderHolder) obj;
                DebugLog.logInt("refresh ims ui: ", i, "CallHistoryListenerManager");
                ((CallHistoryPresenter) ((DelegatingHolder) callHistoryListenerManager.getListener()).target).reloadHistoryItems(true);
                return;
        }
    }
}
