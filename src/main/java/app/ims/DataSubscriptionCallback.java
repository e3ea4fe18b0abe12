/*
 * Receives active-data-subscription changes from the telephony framework and routes them by the
 * kind field to one of two targets. With kind 0 the target is an ImsUiManager whose pending slot
 * and preferred data SIM are updated; any other kind treats the target as a PublishSubject and
 * pushes each id into it. The runtime type of target must match kind, or the cast throws
 * ClassCastException.
 */
package app.ims;

import android.telephony.TelephonyCallback;

import app.Logger2;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import app.util4.ModelNameUtils;
import dialer.TelephonyDataSource;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class DataSubscriptionCallback extends TelephonyCallback implements TelephonyCallback.ActiveDataSubscriptionIdListener {
    public final int kind;
    public final Object target;

    public DataSubscriptionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActiveDataSubscriptionIdChanged(int subscriptionId) {
        switch (kind) {
            case 0:
                ImsUiManager im = (ImsUiManager) target;
                // Ignores -1, meaning no valid subscription, and any id equal to the one already
                // stored.
                if (im.getPendingSlotId() != subscriptionId && subscriptionId != -1) {
                    im.setPendingSlotId(subscriptionId);
                    TelephonyListener telephonyManagerExpl = im.getImsManagerDependency().getTelephonyModel();
                    int preferred_simslot = im.getPendingSlotId();
                    // The stored id is resolved to a slot through the data source. For example, id
                    // 3 is saved as pending and getSlotId2(3) becomes the preferred data SIM.
                    im.setPreferredDataSim(((TelephonyDataSource) ((TelephonyModel) telephonyManagerExpl).getDataSource()).getSlotId2(preferred_simslot));
                    ModelNameUtils.logInfoWithInt(im.getPreferredDataSim(), "preferred data sim changed ", "RCS-ImsUiManager");
                    return;
                }
                return;
            default:
                // Unlike kind 0, this path forwards every id, including -1 and repeats.
                Logger2.info("TelephonyModel", "onActiveDataSubscriptionIdChanged : " + subscriptionId);
                Integer value = subscriptionId;
                PublishSubject eventSink = (PublishSubject) target;
                eventSink.onNext(value);
                return;
        }
    }
}
