/*
 * Robolectric tests for the missed-call complication data source. Each test fills
 * FakeCallLogProvider with calls, then request() builds the service and sends one
 * ComplicationRequest with the asked type, collecting the single answer through a listener. Only
 * calls of the missed type with the new flag set are counted. Short text gives the bare count and
 * a tap action that opens CallLogListActivity, long text spells the count out with singular or
 * plural, and any other type gets a no-data answer.
 */
package com.samsung.android.dialer.complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.complications.data.LongTextComplicationData;
import androidx.wear.watchface.complications.data.NoDataComplicationData;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.complications.datasource.ComplicationRequest;
import com.samsung.android.dialer.CallLogListActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watch face asks the missed-call complication for its data: it answers with the count of new missed calls. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryComplicationProviderServiceTest {
    /**
     * Collects every answer a test receives. request() expects exactly one, so tests that make
     * several requests clear it in between.
     */
    private final List<ComplicationData> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Installing the provider starts an empty log, as the tests that install again before
        // adding calls rely on.
        FakeCallLogProvider.install();
        // Of the four calls, only 0101 and 0102 are missed and new, so the expected count is 2.
        // 0103 was seen and 0104 was not missed.
        FakeCallLogProvider.addCall("0101", CallLog.Calls.MISSED_TYPE, true);
        FakeCallLogProvider.addCall("0102", CallLog.Calls.MISSED_TYPE, true);
        FakeCallLogProvider.addCall("0103", CallLog.Calls.MISSED_TYPE, false); // already seen
        FakeCallLogProvider.addCall("0104", CallLog.Calls.INCOMING_TYPE, true);
    }

    private ComplicationData request(ComplicationType type) {
        CallHistoryComplicationProviderService service =
                Robolectric.buildService(CallHistoryComplicationProviderService.class).create().get();
        // answers::add is the listener that receives the answer. The complication id 7 is not
        // checked by any assertion.
        service.onComplicationRequest(new ComplicationRequest(7, type), answers::add);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void shortTextShowsTheNewMissedCallCountAndOpensTheCallLog() {
        ShortTextComplicationData data = (ShortTextComplicationData) request(ComplicationType.SHORT_TEXT);
        assertEquals("2", data.getText().getText().toString());
        // Reads the intent wrapped by the complication's tap PendingIntent.
        Intent tap = shadowOf(data.getTapAction()).getSavedIntent();
        assertEquals(CallLogListActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void longTextSpellsTheCountOut() {
        LongTextComplicationData data = (LongTextComplicationData) request(ComplicationType.LONG_TEXT);
        assertEquals("2 missed calls", data.getText().getText().toString());
    }

    @Test
    public void otherTypesStillGetAnAnswerWithoutData() {
        // The answer for an unsupported type is still delivered, so the single-answer check in
        // request() passes.
        assertTrue(request(ComplicationType.RANGED_VALUE) instanceof NoDataComplicationData);
    }

    @Test
    public void longTextUsesTheSingularForOneCallAndThePluralForNone() {
        // A fresh log with one new missed call and one seen one gives a count of 1, hence the
        // singular.
        FakeCallLogProvider.install();
        FakeCallLogProvider.addCall("0105", CallLog.Calls.MISSED_TYPE, true);
        FakeCallLogProvider.addCall("0106", CallLog.Calls.MISSED_TYPE, false);
        LongTextComplicationData one = (LongTextComplicationData) request(ComplicationType.LONG_TEXT);
        assertEquals("1 missed call", one.getText().getText().toString());

        // Empties the log again, so the count is zero for the next two requests.
        FakeCallLogProvider.install();
        answers.clear();
        LongTextComplicationData none = (LongTextComplicationData) request(ComplicationType.LONG_TEXT);
        assertEquals("0 missed calls", none.getText().getText().toString());
        answers.clear();
        // Zero is still shown as the digit 0 in short text, not left blank.
        assertEquals("0", ((ShortTextComplicationData) request(ComplicationType.SHORT_TEXT)).getText().getText().toString());
    }
}
