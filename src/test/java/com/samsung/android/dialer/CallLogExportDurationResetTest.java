/*
 * Covers two steps. The first turns one call log cursor row into a backup CallLog builder when the
 * provider has only the platform's standard columns. The second removes a call duration group from
 * CompositeAdapter. The first feeds a positioned MatrixCursor to SwitchingCallback and checks id,
 * type and duration. The second counts the adapter's insert and remove notices and checks that
 * they add up to the item count it reports after the removal.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import androidx.recyclerview.widget.RecyclerView;
import app.callduration.CallDurationRow;
import app.callduration.ListViewType;
import app.callduration.TextViewType;
import app.callduration.ViewType;
import app.callhistory.CompositeAdapter;
import app.calllog.SwitchingCallback;
import app.calllog2.BelraRelDataSource;
import elderix.v1.CallLog;
import elderix.v1.CallType;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call log backup's row export and the call duration list's reset refresh. */
@RunWith(RobolectricTestRunner.class)
public class CallLogExportDurationResetTest {

    @Test
    public void backupExportsSingleRowWhoseProviderLacksVendorColumns() {
        // A stock call log provider: no Samsung "logtype" column, no subscription columns.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "type", "number", "is_read", "date", "duration", "countryiso"});
        // The row values follow the column order: id 7, type 2, the number, read, date 1000,
        // duration 30 seconds and country "KR".
        cursor.addRow(new Object[] {7L, 2, "0123456789", 1, 1000L, 30L, "KR"});
        // A new cursor sits before its first row, so it must be moved onto the row before it is
        // read.
        cursor.moveToFirst();
        BelraRelDataSource source = new BelraRelDataSource(RuntimeEnvironment.getApplication().getContentResolver());

        CallLog.Builder row = (CallLog.Builder) new SwitchingCallback(4, source, cursor).invoke(cursor);

        // The long id 7 must come out as the string "7".
        assertEquals("7", row.getCallId());
        // Type 2 is the platform's outgoing call type and must map to CALL_TYPE_OUTGOING.
        assertEquals(CallType.CALL_TYPE_OUTGOING, row.getCallType());
        assertEquals(30L, row.getCallDurationSec());
    }

    @Test
    public void durationResetRefreshKeepsListAndItsNoticesInStep() {
        // The call duration list as its fragment builds it: a header, then its group of rows.
        ArrayList<CallDurationRow> rows = new ArrayList<>();
        rows.add(new CallDurationRow("Voice call"));
        rows.add(new CallDurationRow("Video call"));
        ListViewType lastCallItems = new ListViewType(rows);
        ArrayList<ViewType> dataset = new ArrayList<>();
        dataset.add(new TextViewType("Last call"));
        dataset.add(lastCallItems);
        CompositeAdapter adapter = new CompositeAdapter(dataset);
        // Starts from the adapter's own count and then follows each notice, so any notice with the
        // wrong item count leaves this total different from getItemCount().
        int[] seen = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                seen[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen[0] += itemCount;
            }
        });

        // Reset (CallDurationFragment.updateCallDurations) zeroes the rows, then passes the group here.
        adapter.removeItem(lastCallItems);

        assertEquals(adapter.getItemCount(), seen[0]);
        assertEquals(2, adapter.getItemCount());
    }
}
