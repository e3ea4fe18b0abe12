/*
 * Drives the recents list's select mode in Robolectric. setUp seeds a fake call log with two
 * calls. Each test then starts the first screen on its recents tab, selects rows by long press,
 * tap or a finger held in the window, confirms the delete dialog, and checks both the numbers left
 * in the provider and the rows the list shows. The main looper is idled after each step so
 * dialogs, reloads and redraws land before the next assertion, and RxJava's IO work runs on the
 * calling thread for the same reason.
 */
package app.calllog6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.InWindow;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The recents list's select mode: a long press selects a row, delete removes its calls from the call log. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsDeleteTest {
    /**
     * Recreated for each test in setUp; a test may add more calls before starting the activity,
     * which reads them when it starts.
     */
    private LogsProviderFake logs;

    @Before
    public void setUp() {
        // Times count back from now: the missed call of a minute ago sorts above the incoming call
        // of an hour ago, so 01012345678 is the first row.
        long now = System.currentTimeMillis();
        logs = LogsProviderFake.install();
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        // Grants every permission in the app's permission list, so its permission checks pass
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // Work scheduled on RxJava's IO scheduler runs on the calling thread instead, so a call
        // log load ends within the main looper's idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler so later tests get RxJava's usual IO scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void longPressSelectsARowAndDeleteRemovesItsCalls() {
        DialtactsActivity activity = RecentCallsTest.startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = RecentCallsTest.list(activity);
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        // searchController is the view manager's action mode manager; it holds the select mode
        // once a row is long-pressed.
        CallLogActionModeManager selection = fragment.getViewManager().searchController;

        RecentCallsTest.row(list, "01099998888").findViewById(R.id.click_container).performLongClick();
        // Idling lets the long press start the select mode before its action mode is read.
        shadowOf(Looper.getMainLooper()).idle();

        ActionMode mode = selection.getActionMode();
        assertNotNull(mode);
        assertTrue(fragment.getViewManager().callLogAdapter.isSelectMode());
        // The long-pressed row is the only one selected.
        assertEquals(1, fragment.getViewManager().callLogAdapter.getSelectedIds().size());

        // The mode's delete asks for confirmation; confirming removes the selected calls.
        selection.getController().onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        // Idling shows the confirmation dialog before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) fragment.getDeleteCallLogDialog().getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirmation lets the delete and the list's reload finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the selected incoming call leaves both the provider and the list; the unselected
        // missed call stays.
        assertEquals(List.of("01012345678"), logs.numbers());
        assertEquals(List.of("01012345678"), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));
    }

    /** Confirms the select mode's delete of the current selection. */
    private static void deleteSelection(CallLogFragment fragment) {
        // Requires an active select mode, since the action mode is used at once without a null
        // check.
        CallLogActionModeManager selection = fragment.getViewManager().searchController;
        ActionMode mode = selection.getActionMode();
        selection.getController().onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) fragment.getDeleteCallLogDialog().getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void deleteRemovesEveryCallOfTheSelectedRowsOnlyAndSelectAllEmptiesTheLog() {
        long now = System.currentTimeMillis();
        // A second missed call of 01012345678 just before setUp's shares its row; a third number's call sits between.
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 90_000, 0);
        // Thirty minutes old, this call sorts between the missed calls of a minute or so ago and
        // the incoming call of an hour ago, as the next assertion shows.
        logs.addCall("01055556666", CallLog.Calls.OUTGOING_TYPE, now - 1_800_000, 12);
        DialtactsActivity activity = RecentCallsTest.startRecents(new Intent(Intent.ACTION_MAIN));
        RecyclerView list = RecentCallsTest.list(activity);
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        // Four calls give three rows, because the two missed calls of 01012345678 share one row.
        assertEquals(List.of("01012345678", "01055556666", "01099998888"), RecentCallsTest.rowTexts(list));

        // A long press starts the mode on one row, a tap in the mode adds another.
        RecentCallsTest.row(list, "01012345678").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again after the mode starts; list() idles first, so the rows show their
        // select-mode state.
        list = RecentCallsTest.list(activity);
        RecentCallsTest.row(list, "01099998888").findViewById(R.id.click_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two ids for two rows, even though the first row stands for two calls.
        assertEquals(2, fragment.getViewManager().callLogAdapter.getSelectedIds().size());
        deleteSelection(fragment);

        // Both calls of the grouped row go, the unselected row stays.
        assertEquals(List.of("01055556666"), logs.numbers());
        assertEquals(List.of("01055556666"), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));

        // Select all then delete empties the log, and the list gives way to its empty view.
        list = RecentCallsTest.list(activity);
        // A long press on the one row left starts the select mode again, and
        // onSelectionChanged(true) then selects every row.
        RecentCallsTest.row(list, "01055556666").findViewById(R.id.click_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getViewManager().searchController.getController().onSelectionChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting all in a one-row list gives one id.
        assertEquals(1, fragment.getViewManager().callLogAdapter.getSelectedIds().size());
        deleteSelection(fragment);

        assertEquals(List.of(), logs.numbers());
        assertEquals(List.of(), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));
        // The reload the log's change starts finds no call: the list gives way to its empty view.
        fragment.reloadCallLogs();
        shadowOf(Looper.getMainLooper()).idle();
        // The list view itself is GONE, not merely empty, while the empty text shows.
        assertEquals(android.view.View.GONE, RecentCallsTest.list(activity).getVisibility());
        assertTrue(fragment.getViewManager().emptyTextView.isShown());
    }

    /**
     * On a phone window, by finger: a long press and a tap select two rows (each shows its checked box), and the select
     * mode's bottom bar shows Delete, whose touch and the confirmation's delete remove the two rows' calls.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerSelectsTwoRowsAndTheVisibleDeleteRemovesThem() {
        // A third number, dialed half an hour ago, stays unselected and is the only call left
        // after the delete.
        logs.addCall("01055556666", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 1_800_000, 12);
        DialtactsActivity activity = RecentCallsTest.startRecents(new Intent(Intent.ACTION_MAIN));
        CallLogFragment fragment = (CallLogFragment) activity.getSupportFragmentManager().findFragmentByTag("calllog");
        // The box's first and third entries bound x and its second and fourth bound y, so the
        // finger goes down at the row's centre and is held there.
        int[] row = InWindow.box(RecentCallsTest.row(RecentCallsTest.list(activity), "01099998888").findViewById(R.id.click_container));
        InWindow.touch(activity.getWindow().getDecorView(), (row[0] + row[2]) / 2, (row[1] + row[3]) / 2, 700);
        // With the mode on, a tap adds this row to the selection instead of opening its history.
        InWindow.tap(RecentCallsTest.row(RecentCallsTest.list(activity), "01012345678").findViewById(R.id.click_container));

        RecyclerView list = RecentCallsTest.list(activity);
        // Each box must be ticked exactly when its number was selected, and the assertion's
        // message names the row that fails.
        for (String number : List.of("01012345678", "01055556666", "01099998888")) {
            CheckBox box = RecentCallsTest.row(list, number).findViewById(R.id.call_log_checkbox);
            InWindow.box(box);
            assertEquals(number, !number.equals("01055556666"), box.isChecked());
        }
        // The Delete item of the select mode's bottom_navigation bar, which must show exactly the
        // one word.
        View delete = activity.findViewById(R.id.bottom_navigation).findViewById(R.id.menu_delete);
        assertEquals(List.of("Delete"), shownTexts(delete));
        InWindow.tap(delete);
        // Taps through the window: first the bar's Delete, then the confirmation's positive
        // button.
        InWindow.tap(((AlertDialog) fragment.getDeleteCallLogDialog().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(List.of("01055556666"), logs.numbers());
        assertEquals(List.of("01055556666"), RecentCallsTest.rowTexts(RecentCallsTest.list(activity)));
        // Confirming the delete also ends the select mode.
        assertFalse(fragment.getViewManager().callLogAdapter.isSelectMode());
    }

    /** The texts a view shows (its shown text views with text, each inside the window), in order. */
    static List<String> shownTexts(View view) {
        List<String> out = new java.util.ArrayList<>();
        // A text view counts only when it is shown and has text; a view group is walked child by
        // child, so texts come out depth first in layout order, and any other view adds nothing.
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).length() > 0) {
            InWindow.box(view);
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
