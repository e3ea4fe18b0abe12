package com.samsung.android.dialer.detail.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import android.widget.TextView;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call history of one number, as the contacts app opens it (VIEW_CALL_LOG on the dialer's screen). */
@RunWith(RobolectricTestRunner.class)
public class CallLogDetailActivityTest {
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

    @Test
    public void showsTheCallsOfTheNumberItIsOpenedFor() {
        LogsProviderFake logs = LogsProviderFake.install();
        long now = System.currentTimeMillis();
        logs.addCall("01012345678", CallLog.Calls.OUTGOING_TYPE, now - 7_200_000, 125);
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 3_600_000, 65);
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, now - 60_000, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());

        ArrayList<String> numbers = new ArrayList<>();
        numbers.add("01012345678");
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
            .setClassName("com.samsung.android.dialer", CallLogDetailActivity.class.getName())
            .putExtra("phone", "01012345678")
            .putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", numbers);
        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.list);
        // As the window lays the screen out: the header with the number on top, the list in the room left, the
        // history's bottom bar last, all inside the window.
        InWindow.box(activity.findViewById(R.id.header_name_view));
        InWindow.topDown(activity.findViewById(R.id.title), list, activity.findViewById(R.id.menu_container));

        // The number's two calls, newest first, the answered one with its duration; the other number's call is not shown.
        assertEquals("01012345678", ((TextView) activity.findViewById(R.id.header_name_view)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shownRow(list, 0).findViewById(R.id.duration).getVisibility() != View.VISIBLE);
        assertEquals("2 min, 5 sec", ((TextView) shownRow(list, 1).findViewById(R.id.duration)).getText().toString());
    }

    /**
     * On a phone window: the number's header comes first (no empty strip above it), each button of the bottom bar
     * shows its word, and the rows' texts start clear of the list's rounded corners.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aPhoneWindowShowsTheHeaderFirstAndAWordOnEachBottomButton() {
        LogsProviderFake logs = LogsProviderFake.install();
        logs.addCall("01012345678", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60_000, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
            .setClassName("com.samsung.android.dialer", CallLogDetailActivity.class.getName())
            .putExtra("phone", "01012345678");
        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(InWindow.box(activity.findViewById(R.id.title))[1], InWindow.box(activity.findViewById(R.id.header_container))[1]);
        com.google.android.material.bottomnavigation.BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation_view);
        assertTrue(bar.getMenu().size() > 1);
        for (int i = 0; i < bar.getMenu().size(); i++) {
            android.view.MenuItem item = bar.getMenu().getItem(i);
            View button = bar.findViewById(item.getItemId());
            InWindow.box(button);
            ArrayList<String> words = new ArrayList<>();
            texts(button, words);
            assertEquals(java.util.List.of(item.getTitle().toString()), words);
        }
        RecyclerView list = activity.findViewById(R.id.list);
        TextView type = shownRow(list, 0).findViewById(R.id.title);
        int cornerClear = (int) (12 * activity.getResources().getDisplayMetrics().density);
        assertTrue(InWindow.box(type)[0] + type.getTotalPaddingLeft() >= InWindow.box(list)[0] + cornerClear);
    }

    /** The list's row at this position as the list shows it once scrolled to it: with a real size, inside the window. */
    static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        InWindow.box(row);
        return row;
    }

    /** The texts shown in a view and its children. */
    static void texts(View view, java.util.List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A contact's history as its detail opens it: its numbers and the contact, no "phone". */
    @Test
    public void aContactsHistoryListsTheCallsOfAllItsNumbers() {
        LogsProviderFake logs = LogsProviderFake.install();
        // The contacts provider holds Alice Kim (lookup key "alice", contact 7).
        Robolectric.setupContentProvider(com.samsung.android.dialer.ContactDetailPaneTest.ContactsProvider.class, "com.android.contacts");
        long now = System.currentTimeMillis();
        logs.addCall("01024681357", CallLog.Calls.OUTGOING_TYPE, now - 4 * 3_600_000, 30);
        logs.addCall("0287654321", CallLog.Calls.INCOMING_TYPE, now - 3 * 3_600_000, 65);
        logs.addCall("01099998888", CallLog.Calls.INCOMING_TYPE, now - 150 * 60_000, 10);
        logs.addCall("01024681357", CallLog.Calls.MISSED_TYPE, now - 2 * 3_600_000, 0);
        logs.addCall("0287654321", CallLog.Calls.OUTGOING_TYPE, now - 3_600_000, 125);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());

        ArrayList<String> numbers = new ArrayList<>();
        numbers.add("01024681357");
        numbers.add("0287654321");
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
            .setClassName("com.samsung.android.dialer", CallLogDetailActivity.class.getName())
            .putExtra("EXTRA_HISTORY_TYPE", 1)
            .putExtra("EXTRA_CONTACT_ID", 7L)
            .putExtra("EXTRA_CONTACT_URI", android.net.Uri.parse("content://com.android.contacts/contacts/lookup/alice/7"))
            .putExtra("EXTRA_CONTACT_DISPLAY_NAME", "Alice Kim")
            .putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", numbers);
        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.list);
        // The contact's name heads the screen; its four calls, of both numbers, newest first; the other number's call is not shown.
        assertEquals("Alice Kim", ((TextView) activity.findViewById(R.id.header_name_view)).getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        String[] newestFirst = {"0287654321", "01024681357", "0287654321", "01024681357"};
        for (int i = 0; i < newestFirst.length; i++) {
            java.util.List<String> row = new ArrayList<>();
            texts(shownRow(list, i), row);
            assertTrue(row.toString(), row.contains(newestFirst[i]));
        }
    }
}
