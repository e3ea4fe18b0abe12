/*
 * Answers watch-face complication requests with the current missed-call count. The count comes
 * from the call log repository, and every answer gets a tap action that opens the call log list.
 * LONG_TEXT gets a pluralised sentence plus a missed-call icon, SHORT_TEXT gets just the number,
 * and any other type gets no data. The result goes back through the request listener, where a
 * RemoteException is only logged. Previews always show no data.
 */
package com.samsung.android.dialer.complication;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.RemoteException;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.complications.data.LongTextComplicationData;
import androidx.wear.watchface.complications.data.NoDataComplicationData;
import androidx.wear.watchface.complications.data.PlainComplicationText;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.complications.data.SmallImage;
import androidx.wear.watchface.complications.data.SmallImageType;
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService;
import androidx.wear.watchface.complications.datasource.ComplicationRequest;

import com.samsung.android.dialer.CallLogListActivity;
import com.samsung.android.dialer.R;
import com.wearable.shared.core.data.calllog.LogRepository;
import com.wearable.shared.core.data.calllog.LogRepositoryFactory;
import app.Logger2;

/**
 * Complication data source for missed calls.
 */
public class CallHistoryComplicationProviderService extends ComplicationDataSourceService {

    /**
     * Created once per service instance and queried again on every request.
     */
    private final LogRepository callLogRepository = LogRepositoryFactory.create();

    @Override
    public void onComplicationRequest(ComplicationRequest complicationRequest,
            ComplicationRequestListener complicationCallback) {
        int complicationId = complicationRequest.getComplicationInstanceId();
        ComplicationType complicationType = complicationRequest.getComplicationType();
        Logger2.info("CallHistoryComplicationProviderService",
                "onComplicationUpdate() id: " + complicationId);
        // Read fresh for each request, so every update shows the count at that moment.
        int numMissedCalls = callLogRepository.getMissedCallCount();
        // Tapping the complication opens the call log list.
        Intent goToCallLog = new Intent(this, CallLogListActivity.class);
        // Request code 0 with the same intent gives one shared PendingIntent for all
        // complications. FLAG_IMMUTABLE keeps the receiver from altering the intent.
        PendingIntent complicationPendingIntent =
                PendingIntent.getActivity(this, 0, goToCallLog, PendingIntent.FLAG_IMMUTABLE);

        ComplicationData complicationData;
        switch (complicationType) {
            case LONG_TEXT:
                // getQuantityString picks the plural form by count, and format then fills in the
                // number. For example, 1 selects the singular form and 3 selects the plural form
                // with 3 inserted.
                String missedCallsString = String.format(
                        getResources()
                                .getQuantityString(R.plurals.missed_call_count, numMissedCalls),
                        numMissedCalls);
                PlainComplicationText plainTextData = new PlainComplicationText.Builder(missedCallsString).build();
                SmallImage iconData = new SmallImage.Builder(
                        Icon.createWithResource(this,
                                R.drawable.wc_logs_list_ic_missed_call_bt_01),
                        SmallImageType.ICON).build();
                // The same text is passed as both the shown text and the content description.
                LongTextComplicationData.Builder longTextBuilder = new LongTextComplicationData.Builder(plainTextData, plainTextData);
                longTextBuilder.setSmallImage(iconData);
                longTextBuilder.setTapAction(complicationPendingIntent);
                complicationData = longTextBuilder.build();
                break;

            case SHORT_TEXT:
                // The bare number is used because short text has little room; 12 missed calls
                // shows as 12.
                PlainComplicationText plainTextShort = new PlainComplicationText.Builder(
                        String.valueOf(numMissedCalls)).build();
                ShortTextComplicationData.Builder shortTextBuilder = new ShortTextComplicationData.Builder(plainTextShort,
                        plainTextShort);
                shortTextBuilder.setTapAction(complicationPendingIntent);
                complicationData = shortTextBuilder.build();
                break;

            default:
                // Any other type gets a new NoDataComplicationData, so the callback is still answered.
                complicationData = new NoDataComplicationData();
                Logger2.warn("CallHistoryComplicationProviderService",
                        "Unexpected complication type " + complicationType);
        }

        try {
            // Reached for every type, including the no-data fallback, so each request gets exactly
            // one answer.
            complicationCallback.onComplicationData(complicationData);
        } catch (RemoteException e) {
            Logger2.error("CallHistoryComplicationProviderService", e.getMessage());
        }
    }

    /**
     * Returns a new NoDataComplicationData whatever the type is.
     */
    @Override
    public ComplicationData getPreviewData(ComplicationType complicationType) {
        return new NoDataComplicationData();
    }
}
