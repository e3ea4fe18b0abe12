package com.samsung.android.dialer.complication;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.RemoteException;

import b.r.i.d.c_2;
import b.r.i.d.f_2;
import b.r.i.d.h;
import b.r.i.d.i;
import b.r.i.d.j;

import com.samsung.android.dialer.CallLogListActivity;
import com.samsung.android.dialer.R;
import com.wearable.shared.core.data.calllog.LogRepository;
import com.wearable.shared.core.data.calllog.LogRepositoryFactory;
import app.Logger2;

/**
 * Complication data source for missed calls.
 */
public class CallHistoryComplicationProviderService extends b.r.i.a {

    private final LogRepository callLogRepository = LogRepositoryFactory.create();

    /**
     * Builds data for the requested type from the missed call count and always answers the
     * callback. Only LONG_TEXT and SHORT_TEXT carry the count.
     */
    @Override
    public void e(b.r.i.b_2 complicationRequest,
            b.r.i.a.a_2 complicationCallback) {
        int complicationId = complicationRequest.a();
        c_2 complicationType = complicationRequest.b();
        Logger2.info("CallHistoryComplicationProviderService",
                "onComplicationUpdate() id: " + complicationId);
        // The count is read again on every update request, so the value reflects the repository at
        // request time.
        int numMissedCalls = callLogRepository.getMissedCallCount();
        // Tapping the complication opens the call log list.
        Intent goToCallLog = new Intent(this, CallLogListActivity.class);
        PendingIntent complicationPendingIntent =
                PendingIntent.getActivity(this, 0, goToCallLog, 0);

        b.r.i.d.a complicationData;
        switch (complicationType) {
            case LONG_TEXT:
                // The count picks the plural form and also fills the format argument. For example,
                // 3 selects the plural form with 3 substituted.
                String missedCallsString = String.format(
                        getResources()
                                .getQuantityString(R.plurals.missed_call_count, numMissedCalls),
                        numMissedCalls);
                i plainTextData = new i.a(missedCallsString).a();
                b.r.i.d.k iconData = new b.r.i.d.k.a(
                        Icon.createWithResource(this,
                                R.drawable.wc_logs_list_ic_missed_call_bt_01),
                        b.r.i.d.l.ICON).a();
                f_2.a longTextBuilder = new f_2.a(plainTextData, plainTextData);
                longTextBuilder.b(iconData);
                longTextBuilder.c(complicationPendingIntent);
                complicationData = longTextBuilder.a();
                break;

            // The short form shows only the number, for example "3", with no icon. Tapping still
            // opens the call log.
            case SHORT_TEXT:
                i plainTextShort = new i.a(
                        String.valueOf(numMissedCalls)).a();
                j.a shortTextBuilder = new j.a(plainTextShort,
                        plainTextShort);
                shortTextBuilder.b(complicationPendingIntent);
                complicationData = shortTextBuilder.a();
                break;

            default:
                // Any other type gets a new h, so the callback is still answered.
                complicationData = new h();
                Logger2.warn("CallHistoryComplicationProviderService",
                        "Unexpected complication type " + complicationType);
        }

        // A RemoteException is only logged. This update is dropped and not retried.
        try {
            complicationCallback.a(complicationData);
        } catch (RemoteException e) {
            Logger2.error("CallHistoryComplicationProviderService", e.getMessage());
        }
    }

    /**
     * Returns a new h whatever the type is.
     */
    @Override
    public b.r.i.d.a b(c_2 complicationType) {
        return new h();
    }
}
