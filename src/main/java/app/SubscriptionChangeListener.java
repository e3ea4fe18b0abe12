/*
 * Refreshes EsimUtil's cached subscription list whenever the platform reports a change. It builds
 * the same kind of snapshot EsimUtil loads first: an unmodifiable copy of the active list, or an
 * empty list when the platform returns null. It leaves subInfoLoaded untouched.
 */
package app;

import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubscriptionChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {

    @Override
    public final void onSubscriptionsChanged() {
        SubscriptionManager manager = SubscriptionManager.from(Logger2.getContext());
        Logger2.debug("EsimUtil", "updateSubInfoList");
        List subInfoList = manager.getActiveSubscriptionInfoList();
        List subscriptionInfos;
        if (subInfoList == null) {
            subscriptionInfos = Collections.emptyList();
        } else {
            subscriptionInfos = Collections.unmodifiableList(new ArrayList<>(subInfoList));
        }

        // Replaces the whole reference, so a reader already iterating an older snapshot is
        // unaffected.
        EsimUtil.subInfos = subscriptionInfos;

    }
}
