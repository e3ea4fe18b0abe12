package app.calllog6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recents list's select mode: a long press selects a row, delete removes its calls from the call log. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsDeleteTest {
    private LogsProviderFake logs;

    @Before
    public void setUp() {
        long now = System.currentTimeMillis();
        logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void longPressSelectsARowAndDeleteRemovesItsCalls() {
        DialtactsActivity activity = RecentCallsTest.startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = RecentCallsTest.list(activity);
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        CallLogActionModeManager selection = fragment.getViewManager().searchController;

        RecentCallsTest.row(list, "01099998888").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActionMode mode = selection.getActionMode();
        assertNotNull(mode);
        assertTrue(fragment.getViewManager().callLogAdapter.isSelectMode());
        assertEquals(1, fragment.getViewManager().callLogAdapter.getSelectedIds().size());

        // The mode's delete asks for confirmation; confirming removes the selected calls.
        selection.getController().onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) fragment.getDeleteCallLogDialog().getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("01012345678"), logs.numbers());
        assertEquals(List.of("01012345678"), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));
    }

    /** Confirms the select mode's delete of the current selection. */
    private static void deleteSelection(CallLogFragment fragment) {
        CallLogActionModeManager selection = fragment.getViewManager().searchController;
        ActionMode mode = selection.getActionMode();
        selection.getController().onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) fragment.getDeleteCallLogDialog().getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesEveryCallOfTheSelectedRowsOnlyAndSelectAllEmptiesTheLog() {
        long now = System.currentTimeMillis();
        // A second missed call of 01012345678 just before setUp's shares its row; a third number's call sits between.
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 90_000, 0);
        logs.addCall("01055556666", CallLog.Calls.OUTGOING_TYPE, now - 1_800_000, 12);
        DialtactsActivity activity = RecentCallsTest.startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = RecentCallsTest.list(activity);
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        assertEquals(List.of("01012345678", "01055556666", "01099998888"), RecentCallsTest.rowTexts(list));

        // A long press starts the mode on one row, a tap in the mode adds another.
        RecentCallsTest.row(list, "01012345678").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = RecentCallsTest.list(activity);
        RecentCallsTest.row(list, "01099998888").findViewById(R.id.click_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.getViewManager().callLogAdapter.getSelectedIds().size());
        deleteSelection(fragment);

        // Both calls of the grouped row go, the unselected row stays.
        assertEquals(List.of("01055556666"), logs.numbers());
        assertEquals(List.of("01055556666"), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));

        // Select all then delete empties the log, and the list gives way to its empty view.
        list = RecentCallsTest.list(activity);
        RecentCallsTest.row(list, "01055556666").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getViewManager().searchController.getController().onSelectionChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.getViewManager().callLogAdapter.getSelectedIds().size());
        deleteSelection(fragment);

        assertEquals(List.of(), logs.numbers());
        assertEquals(List.of(), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));
        // The reload the log's change starts finds no call: the list gives way to its empty view.
        fragment.reloadCallLogs();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, RecentCallsTest.list(activity).getVisibility());
        assertTrue(fragment.getViewManager().emptyTextView.isShown());
    }
}
