package app.dialer.ui;

import java.util.Collection;
import java.util.Map;

import app.dialer.provider.ImsUiListenerHolder;
import app.dialpad.listener.ImsUiListener;
import app.text.DebugLog;

// ListenerDispatcher kind 0: constructed only by app.search.DispatchingLambda kind 8, which nothing in this tree constructs.
final class ListenerDispatcherLegacyKinds {
    static void onValueChanged(int i, Object obj) {
        switch (0) {
            case 0:
                ImsUiListenerHolder imsUiListenerHolder = (ImsUiListenerHolder) obj;
                DebugLog.logInt("mImsUiListener - refresh Ims Ui : ", i, "RCS-DialtactsActivity");
                // Every listener in the holder's map receives the value. Each map value must be an
                // ImsUiListener.
                for (ImsUiListener imsUiListener : (Collection<ImsUiListener>) ((Map) imsUiListenerHolder.listeners).values()) {
                    imsUiListener.onRefresh(i);
                }
                return;
        }
    }
}
