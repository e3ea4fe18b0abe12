package com.samsung.android.dialer.detail.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog6.LogsProviderFake;
import app.calls.ui3.GalsaLioFragment;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The KISA spam-report history: call history's report action opens the number's calls to report. */
@RunWith(RobolectricTestRunner.class)
public class GalsaLioActivityTest {
    private static final String NUMBER = "01012345678";

    @Before
    public void setUp() {
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    /** The intent call history's report action (SwitchLambda kind 15) starts the screen with. */
    private static Intent reportIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), GalsaLioActivity.class)
            .putExtra("EXTRA_PHONE_NUMBER", NUMBER)
            .putExtra("EXTRA_E164_NUMBER", "+821012345678");
    }

    /** A call of the phone's own telephony account, as the call log provider stores it. */
    private static void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("normalized_number", number);
        values.put("type", type);
        values.put("date", date);
        values.put("countryiso", "KR");
        values.put("subscription_component_name",
            "com.android.phone/com.android.services.telephony.TelephonyConnectionService");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://logs/call"), values);
    }

    /** Starts the screen with the permissions over a call log holding two reportable calls of the number. */
    private static GalsaLioFragment startWithTwoCalls() {
        return startWithCalls(0);
    }

    /** As {@link #startWithTwoCalls}, with this many more incoming calls of the number, a day apart. */
    private static GalsaLioFragment startWithCalls(int more) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        LogsProviderFake.install();
        long now = System.currentTimeMillis();
        addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, now - 60_000L);
        addCall(NUMBER, CallLog.Calls.MISSED_TYPE, now - 3_600_000L);
        // Neither another number's call nor the number's own outgoing call can be reported.
        addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 120_000L);
        addCall(NUMBER, CallLog.Calls.OUTGOING_TYPE, now - 7_200_000L);
        for (int i = 1; i <= more; i++) {
            addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, now - i * 86_400_000L);
        }

        GalsaLioActivity activity = Robolectric.buildActivity(GalsaLioActivity.class, reportIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.report_container);
        assertTrue(fragment instanceof GalsaLioFragment);
        return (GalsaLioFragment) fragment;
    }

    /** The row at this position as the list shows it once scrolled to it: with a real size, inside the window. */
    private static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        InWindow.box(row);
        return row;
    }

    @Test
    public void listsTheNumbersCallsToReport() {
        GalsaLioFragment fragment = startWithTwoCalls();
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        // As the window lays the screen out: the selection bar's "Select all" on top with its real size, the list in
        // the room under it, the report bar last, all inside the window.
        View bar = fragment.requireActivity().findViewById(R.id.action_mode_bar);
        InWindow.topDown(bar, list, fragment.requireView().findViewById(R.id.bottom_navigation_container));
        InWindow.box(bar.findViewById(R.id.select_all_checkbox));
        InWindow.box(bar.findViewById(R.id.selected_count_view));
        assertEquals(fragment.getString(R.string.select_all),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());

        // Each of the number's two incoming calls is a row with its check box to pick it for the report.
        assertEquals(2, list.getAdapter().getItemCount());
        CheckBox first = shownRow(list, 0).findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertFalse(first.isChecked());
        InWindow.box(shownRow(list, 1).findViewById(R.id.check_box));
    }

    @Test
    public void selectAllPicksEveryCall() {
        GalsaLioFragment fragment = startWithTwoCalls();

        // The screen opens in selection mode; a finger on its bar's "All" box checks every row and counts them.
        View bar = fragment.requireActivity().findViewById(R.id.action_mode_bar);
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());

        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);
        assertTrue(((CheckBox) bar.findViewById(R.id.select_all_checkbox)).isChecked());
        assertEquals(fragment.getString(R.string.Nitems_selected, 2),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());
        assertTrue(((CheckBox) shownRow(list, 0).findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());

        // A second tap clears them all and the report bar slides away; a third brings the ticks and the bar back.
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());
        View report = fragment.requireView().findViewById(R.id.bottom_navigation);
        assertFalse(report.isShown());
        assertFalse(((CheckBox) bar.findViewById(R.id.select_all_checkbox)).isChecked());
        assertEquals(fragment.getString(R.string.select_all),
            ((TextView) bar.findViewById(R.id.selected_count_view)).getText().toString());
        assertFalse(((CheckBox) shownRow(list, 0).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());
        InWindow.tap(fragment.getActionModeCallback().selectAll.getSelectAllView());
        assertTrue(((CheckBox) shownRow(list, 1).findViewById(R.id.check_box)).isChecked());
        InWindow.box(report);
    }

    /** The messaging app's store of the user's consent to send spam reports: the consent is given. */
    public static class ConsentGiven extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            cursor.addRow(new Object[] {args[0], "true"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void reportAsksInPlainWords() {
        GalsaLioFragment fragment = startWithTwoCalls();
        Robolectric.setupContentProvider(ConsentGiven.class, "com.android.mms.csc.PreferenceProvider");
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);

        // A finger picks the first call and taps the bar's Report; the consent is given, so the report dialog opens.
        InWindow.tap(shownRow(list, 0));
        InWindow.tap(fragment.requireView().findViewById(R.id.bottom_navigation).findViewById(R.id.bnv_action_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        InWindow.box(dialog.findViewById(R.id.spam_report_confirm_check_box));
        TextView description = dialog.findViewById(R.id.spam_report_confirm_description);
        TextView message = dialog.findViewById(R.id.dialog_message);
        InWindow.topDown(description, message);
        assertEquals("Select the call recordings to send with your spam report.", description.getText().toString());
        assertEquals("Tick the box to delete the selected recordings from your phone.", message.getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSixthCallIsNotPickedAndAToastSaysWhy() {
        GalsaLioFragment fragment = startWithCalls(4);
        RecyclerView list = fragment.requireView().findViewById(R.id.history_recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());

        for (int i = 0; i < 6; i++) {
            InWindow.tap(shownRow(list, i));
        }
        assertEquals("You can select up to 5 calls.", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) shownRow(list, 4).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) shownRow(list, 5).findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void withoutThePermissionStartsThePermissionScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_AUDIO");
        GalsaLioActivity activity = Robolectric.buildActivity(GalsaLioActivity.class, reportIntent()).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), started.getComponent().getClassName());
    }
}
