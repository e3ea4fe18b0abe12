package com.samsung.android.dialer.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.detail.calllog.CallLogDetailActivity;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.FirstScreenLauncher;
import com.samsung.android.dialer.InWindow;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.ContactItem;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search screen. As the system's search (and the Finder's in-app search intent) starts it, it gets its search
 * models from the app's component and hands the search over to the dialer's first screen, whose search field takes it;
 * as the app's own search (the first screen's "Search") starts it, it shows itself and finds what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class BelveRoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ContactsProvider.deleted.clear();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aSearchIsHandedToTheFirstScreen() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra("query", "kim");
        // A screen that finishes in onCreate is not started further, as on a device.
        BelveRoActivity activity = Robolectric.buildActivity(BelveRoActivity.class, search).create().get();

        assertNotNull("the search models come from the app's component", activity.appDependencies);
        assertTrue(activity.isFinishing());
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(DialtactsActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, forwarded.getAction());
        assertEquals("kim", forwarded.getStringExtra("query"));
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * The contacts provider: the default directory, one contact, Oscar Wilde, for the filters "Oscar" and "99901", and
     * the saved contact Lea Kim (contact 9), whose number 0458812345 a phone lookup finds.
     */
    public static class ContactsProvider extends ContentProvider {
        /** The uris of the deletes the screen asked for. */
        static final List<Uri> deleted = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().startsWith("/directories")) {
                cursor.newRow().add("_id", 0L).add("displayName", "Contacts");
            } else if (uri.getPath().equals("/contacts/7/data")) {
                cursor.newRow().add("_id", 70L).add("contact_id", 7L).add("raw_contact_id", 71L).add("data1", "0399901777")
                        .add("data2", 2).add("mimetype", "vnd.android.cursor.item/phone_v2");
            } else if (uri.getPath().equals("/phone_lookup_enterprise/0458812345")) {
                cursor.newRow().add("contact_id", 9L).add("display_name", "Lea Kim").add("type", 2).add("number", "0458812345")
                        .add("lookup", "lk").add("photo_id", 0L).add("display_name_source", 40);
            } else if (uri.getPath().equals("/data") && args != null && "9".equals(args[0])) {
                cursor.newRow().add("_id", 90L).add("contact_id", 9L).add("raw_contact_id", 91L).add("data1", "0458812345")
                        .add("data2", 2).add("mimetype", "vnd.android.cursor.item/phone_v2");
            } else if ((uri.getPath().contains("/filter_enterprise/Oscar") || uri.getPath().contains("/filter_enterprise/99901"))
                    && deleted.stream().noneMatch(gone -> gone.getPath().startsWith("/raw_contacts"))) {
                cursor.newRow().add("_id", 7L).add("display_name", "Oscar Wilde").add("photo_id", 0L).add("lookup", "ow")
                        .add("has_phone_number", 1).add("sec_primary_name_initial", "O");
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /** Records the delete; a contacts delete tells the contacts' observers, as the contacts provider does. */
        @Override public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            if (uri.getPath().startsWith("/raw_contacts")) {
                getContext().getContentResolver().notifyChange(android.provider.ContactsContract.Contacts.CONTENT_URI, null);
            }
            return 1;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The call log's search (logs/call/search/QUERY): one call from 0399901222, no contact's, for "99901", until a call is deleted. */
    public static class LogSearchProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().equals("/call/search/99901") && deleted.stream().noneMatch(gone -> "logs".equals(gone.getAuthority()))) {
                cursor.newRow().add("_id", 1).add("contactid", 0).add("logtype", 100).add("number", "0399901222")
                        .add("date", System.currentTimeMillis()).add("countryiso", "KR").add("presentation", 1).add("type", 1);
            }
            return cursor;
        }
    }

    /** The call log's search for "99901": 0399901222 without a tag and 0399901333 tagged "Plumber". */
    public static class TaggedLogSearchProvider extends LogSearchProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            if (uri.getPath().equals("/call/search/99901")) {
                cursor.newRow().add("_id", 2).add("contactid", 0).add("logtype", 100).add("number", "0399901333")
                        .add("date", System.currentTimeMillis() - 60000).add("countryiso", "KR").add("presentation", 1)
                        .add("type", 2).add("sec_memo", "Plumber");
            }
            return cursor;
        }
    }

    /**
     * The call log's search: the calls whose numbers hold the query, newest first: 0625551234, 0551230987, and one
     * from the saved contact Lea Kim (contact 9), 0458812345.
     */
    public static class CallsProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            String query = uri.getPath().replace("/call/search/", "");
            String[] numbers = {"0625551234", "0551230987", "0458812345"};
            for (int i = 0; i < numbers.length; i++) {
                if (uri.getPath().startsWith("/call/search/") && numbers[i].contains(query)) {
                    cursor.newRow().add("_id", i + 1).add("contactid", i == 2 ? 9 : 0).add("name", i == 2 ? "Lea Kim" : null)
                            .add("logtype", 100).add("number", numbers[i]).add("date", System.currentTimeMillis() - i * 60000L)
                            .add("countryiso", "KR").add("presentation", 1).add("type", 1);
                }
            }
            return cursor;
        }
    }

    private static boolean showsText(View view, String text) {
        return shownText(view, text) != null;
    }

    /** The shown TextView that reads text, or null. */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown call lines (click containers) that read text. */
    private static void collectLines(View view, String text, List<View> lines) {
        if (view.getId() == R.id.click_container && showsText(view, text)) {
            lines.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLines(((ViewGroup) view).getChildAt(i), text, lines);
            }
        }
    }

    /** The spoken words (content descriptions) of the shown views. */
    private static void collectSpoken(View view, List<String> spoken) {
        if (view.isShown() && view.getContentDescription() != null) {
            spoken.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSpoken(((ViewGroup) view).getChildAt(i), spoken);
            }
        }
    }

    /** How many shown TextViews read text. */
    private static int countShown(View view, String text) {
        int count = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countShown(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    /** The first shown view with the id, or null. */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view's top in the window, after checking that the window gave it a real size inside itself. */
    private static int topInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String what = view + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
        assertTrue(what + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " lies inside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return at[1];
    }

    /**
     * Lets the debounced query run until the screen shows text; each time the main looper must go idle within a
     * thousand tasks (rows laid out without end would keep it busy for ever).
     */
    private static boolean waitFor(View screen, String text) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            for (int task = 0; task < 1000 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            assertTrue("the main looper goes idle", looper.isIdle());
            if (showsText(screen, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchFromTheFirstScreensMenuFindsTheTypedContact() throws InterruptedException {
        BelveRoActivity activity = open().get();
        activity.getSearchView().getAutoCompleteTextView().setText("Oscar");
        assertTrue(waitFor(activity.findViewById(R.id.contact_list), "Oscar Wilde"));
        // The results replace the recent searches.
        assertFalse(showsText(activity.findViewById(android.R.id.content), "No recent search"));
    }

    /**
     * The search screen as its window lays it out: the search field at the top, the recent searches under it; digits
     * list the contact whose number holds them, then the logged call, and the screen goes idle; the search key and a
     * tapped result are saved as recent searches, which show once the query is cleared under their title and a
     * clear-all that a finger uses; back ends the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void digitsOfALoggedCallListTheCall() throws InterruptedException {
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        ActivityController<BelveRoActivity> controller = open();
        BelveRoActivity activity = controller.get();
        View screen = activity.findViewById(android.R.id.content);
        int fieldTop = topInWindow(activity.getSearchView().getAutoCompleteTextView());
        TextView noRecent = shownText(screen, "No recent search");
        assertNotNull("before anything is typed the recent searches show", noRecent);
        assertTrue(fieldTop < topInWindow(noRecent));
        assertFalse(showsText(screen, "No results found"));

        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "0399901222"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        assertFalse("laid out once, the rows request no more layouts", activity.getWindow().getDecorView().isLayoutRequested());
        assertTrue(waitFor(screen, "Oscar Wilde"));
        int contactTop = topInWindow(shownText(screen, "Oscar Wilde"));
        assertTrue("the list under the search field", fieldTop < topInWindow(activity.findViewById(R.id.contact_list)));
        assertTrue("contacts, then calls", contactTop < topInWindow(shownText(screen, "0399901222")));
        assertFalse(showsText(screen, "No recent search"));

        // The keyboard's search key saves the query; a tapped result is saved too.
        activity.getSearchView().getAutoCompleteTextView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View row = shownText(screen, "Oscar Wilde");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        looper.idle();
        activity.getSearchView().getAutoCompleteTextView().setText("");
        assertTrue(waitFor(screen, "99901"));
        assertTrue(waitFor(screen, "Oscar Wilde"));
        assertTrue(fieldTop < topInWindow(shownText(screen, "99901")));
        topInWindow(shownText(screen, "Oscar Wilde"));
        TextView title = shownText(screen, "Recent searches");
        assertNotNull("the recent searches have their title", title);
        assertTrue(fieldTop < topInWindow(title) && topInWindow(title) < topInWindow(shownText(screen, "99901")));
        TextView clearAll = shownText(screen, "Clear all");
        assertNotNull("and a clear-all", clearAll);
        InWindow.tap(clearAll);
        assertTrue(waitFor(screen, "No recent search"));
        assertFalse(showsText(screen, "99901"));
        assertFalse(showsText(screen, "Oscar Wilde"));

        activity.onBackPressed();
        looper.idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * On a phone window: the contact row shows no check box until a long press (a finger held 700 ms) opens the
     * selection mode with the pressed row selected; the selection bar lies over the screen's toolbar, titled with the
     * count in plain words, the whole row shown selected, and its bottom bar offers Share and Delete; Delete by a
     * finger, confirmed, deletes the contact, its question and confirm button in plain words. The Tags section lists only the tagged call and counts it as a call.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aLongPressSelectsTheRowAndAFingerDeletesIt() throws InterruptedException {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        Robolectric.setupContentProvider(TaggedLogSearchProvider.class, "logs");
        ContactsProvider.deleted.clear();
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "0399901333"));
        assertTrue(waitFor(screen, "Oscar Wilde"));
        assertEquals("the call without a tag is listed once, under Logs", 1, countShown(screen, "0399901222"));
        assertEquals("the tagged call under Logs and Tags", 2, countShown(screen, "0399901333"));
        assertEquals("the Tags section counts its one call", 1, countShown(screen, "1 call"));
        assertTrue("the Contacts section counts its contact", showsText(screen, "1 contact found"));
        assertNull("no check box outside selection mode", shownView(screen, R.id.integrated_search_list_contact_checkbox));

        int[] row = InWindow.box(shownText(screen, "Oscar Wilde"));
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 700);
        assertTrue(waitFor(screen, "1 selected"));
        CheckBox box = (CheckBox) shownView(screen, R.id.integrated_search_list_contact_checkbox);
        assertNotNull("the selection mode shows the row's check box", box);
        assertTrue("the pressed row is selected", box.isChecked());
        View selected = box;
        while (!(selected.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            selected = (View) selected.getParent();
        }
        assertNotNull("the whole row shows it is selected", selected.getBackground());
        int[] title = InWindow.box(shownText(screen, "1 selected"));
        int[] toolbar = InWindow.box(activity.findViewById(R.id.toolbar));
        assertTrue("the selection bar's title lies over the screen's toolbar", title[1] < toolbar[3]);
        View drawn = InWindow.drawnAt(screen, (toolbar[0] + toolbar[2]) / 2, (toolbar[1] + toolbar[3]) / 2);
        while (drawn != null && !(drawn instanceof androidx.appcompat.widget.ActionBarContextView)) {
            drawn = drawn.getParent() instanceof View ? (View) drawn.getParent() : null;
        }
        assertNotNull("one bar: the selection bar covers the toolbar", drawn);
        View bottomBar = activity.findViewById(R.id.bottom_navigation_container);
        assertNotNull("Share on the bottom bar", shownView(bottomBar, R.id.menu_share_via));
        View delete = shownView(bottomBar, R.id.menu_delete);
        assertNotNull("Delete on the bottom bar", delete);

        InWindow.tap(delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("Delete asks to confirm", confirm.isShowing());
        assertEquals("Move 1 contact to the Trash?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        TextView move = ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE);
        assertEquals("Move to trash", move.getText().toString());
        InWindow.tap(move);
        for (int i = 0; i < 20 && ContactsProvider.deleted.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the selected contact is deleted", ContactsProvider.deleted.isEmpty());
        assertFalse("the selection mode ends", showsText(screen, "1 selected"));
        for (int i = 0; i < 20 && waitFor(screen, "Oscar Wilde"); i++) { }
        assertFalse("the deleted contact leaves the list", showsText(screen, "Oscar Wilde"));
        assertFalse("and its count", showsText(screen, "1 contact found"));
        assertTrue("the calls stay", showsText(screen, "0399901222"));
    }

    /**
     * On a phone window a finger on a call row opens it in place: under the row's line its buttons, each with its
     * word; the call button calls the number, the history button opens the number's call history, and a second finger
     * on the row closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aTapOnACallRowOffersItsActions() throws InterruptedException {
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "0399901222"));
        View line = shownText(screen, "0399901222");
        while (line.getId() != R.id.click_container) {
            line = (View) line.getParent();
        }
        InWindow.tap(line);
        assertTrue("the row shows its actions", waitFor(screen, "Call history"));
        View call = (View) shownText(screen, "Call").getParent();
        View history = (View) shownText(screen, "Call history").getParent();
        InWindow.topDown(line, call);
        InWindow.topDown(line, history);

        InWindow.tap(call);
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:0399901222"), shadowOf(telecom).getLastOutgoingCall().address);
        InWindow.tap(history);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("0399901222", started.getStringExtra("phone"));
        assertEquals(CallLogDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        InWindow.tap(line);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("a second tap closes the row to its line", line.getHeight(), ((View) line.getParent()).getHeight());
    }

    /** The shown row line (click container) that reads text. */
    private static View callLine(View screen, String text) {
        View line = shownText(screen, text);
        while (line.getId() != R.id.click_container) {
            line = (View) line.getParent();
        }
        return line;
    }

    /**
     * On a phone window with three calls listed, a finger on the first, the middle and the last call row opens each
     * in place by one touch, its Call button calling that row's number; closed by a finger, or by a new query, a row
     * opens again on the next touch.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachOfSeveralCallRowsOpensByOneTouch() throws InterruptedException {
        Robolectric.setupContentProvider(CallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("5");
        assertTrue(waitFor(screen, "0551230987"));
        assertTrue(waitFor(screen, "Lea Kim"));
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        String[][] rows = {{"0625551234", "0625551234"}, {"0551230987", "0551230987"}, {"Lea Kim", "0458812345"}};
        for (String[] row : rows) {
            View line = callLine(screen, row[0]);
            for (int time = 0; time < 2; time++) {
                screen.jumpDrawablesToCurrentState();
                InWindow.tap(line);
                assertTrue(row[0] + " opens by one touch, time " + time, waitFor(screen, "Call history"));
                View call = (View) shownText(screen, "Call").getParent();
                InWindow.topDown(line, call);
                InWindow.tap(call);
                assertEquals(Uri.parse("tel:" + row[1]), shadowOf(telecom).getLastOutgoingCall().address);
                screen.jumpDrawablesToCurrentState();
                InWindow.tap(line);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(row[0] + " closes to its line", line.getHeight(), ((View) line.getParent()).getHeight());
            }
        }

        screen.jumpDrawablesToCurrentState();
        InWindow.tap(callLine(screen, "0625551234"));
        assertTrue(waitFor(screen, "Call history"));
        activity.getSearchView().getAutoCompleteTextView().setText("55");
        assertTrue(waitFor(screen, "2 calls"));
        assertFalse("a new query lists its calls closed", showsText(screen, "Call history"));
        View line = callLine(screen, "0625551234");
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        assertTrue("a row of the new results opens by one touch", waitFor(screen, "Call history"));
        InWindow.topDown(line, (View) shownText(screen, "Call").getParent());
    }

    /**
     * On a phone window a call row opened and closed by a finger, then several new queries in a row: every closed
     * call row, on whatever view it is drawn, has the height of a row never opened.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void closedCallRowsKeepOneHeightThroughSeveralQueries() throws InterruptedException {
        Robolectric.setupContentProvider(CallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("5");
        assertTrue(waitFor(screen, "Lea Kim"));
        assertTrue(waitFor(screen, "0625551234"));
        int closedHeight = ((View) callLine(screen, "0551230987").getParent()).getHeight();
        View line = callLine(screen, "Lea Kim");
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        assertTrue(waitFor(screen, "Call history"));
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[][] queries = {{"4", "2 calls"}, {"5", "3 calls"}, {"55", "2 calls"}, {"5", "3 calls"}};
        for (String[] query : queries) {
            activity.getSearchView().getAutoCompleteTextView().setText(query[0]);
            assertTrue(waitFor(screen, query[1]));
            for (String row : new String[] {"0625551234", "0551230987", "Lea Kim"}) {
                if (showsText(screen, row)) {
                    assertEquals(row + " after the query " + query[0], closedHeight,
                            ((View) callLine(screen, row).getParent()).getHeight());
                }
            }
        }
    }

    /**
     * With a video calling app installed (labelled Meet) an opened call row offers a video call that says so, and a
     * finger on it starts the app with the row's number.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void anOpenedCallRowsVideoCallCallsItsNumber() throws InterruptedException {
        installMeet();
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "0399901222"));
        View line = shownText(screen, "0399901222");
        while (line.getId() != R.id.click_container) {
            line = (View) line.getParent();
        }
        InWindow.tap(line);
        assertTrue("the row offers a video call", waitFor(screen, "Video call with Meet"));
        screen.jumpDrawablesToCurrentState();

        InWindow.tap((View) shownText(screen, "Video call with Meet").getParent());
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.apps.tachyon.action.CALL", video.getAction());
        assertEquals("0399901222", video.getData().getSchemeSpecificPart());
    }

    /**
     * With several calls listed, a finger on the call from the saved contact Lea Kim opens its row in place; its
     * video call (Meet installed) and its call history act on the contact's number.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aContactsCallRowOpensWithItsActions() throws InterruptedException {
        installMeet();
        Robolectric.setupContentProvider(CallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("5");
        assertTrue(waitFor(screen, "Lea Kim"));
        assertTrue(waitFor(screen, "0625551234"));
        View line = callLine(screen, "Lea Kim");
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        assertTrue("the row offers a video call", waitFor(screen, "Video call with Meet"));
        View video = (View) shownText(screen, "Video call with Meet").getParent();
        View history = (View) shownText(screen, "Call history").getParent();
        InWindow.topDown(line, video);
        InWindow.topDown(line, history);
        screen.jumpDrawablesToCurrentState();

        InWindow.tap(video);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.apps.tachyon.action.CALL", started.getAction());
        assertEquals("0458812345", started.getData().getSchemeSpecificPart());
        InWindow.tap(history);
        assertEquals("0458812345", shadowOf(app).getNextStartedActivity().getStringExtra("phone"));
    }

    /** The contacts provider with Lea Kim's two numbers in her phone account: Mobile 0458812345 and Work 0459900111, which a phone lookup finds too. */
    public static class TwoNumbersProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().equals("/phone_lookup_enterprise/0459900111")) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.newRow().add("contact_id", 9L).add("display_name", "Lea Kim").add("type", 3).add("number", "0459900111")
                        .add("lookup", "lk").add("photo_id", 0L).add("display_name_source", 40);
                return cursor;
            }
            if (!uri.getPath().equals("/data") || args == null || !"9".equals(args[0])) {
                return super.query(uri, projection, selection, args, sortOrder);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] numbers = {{"90", "0458812345", "2"}, {"92", "0459900111", "3"}};
            for (String[] number : numbers) {
                cursor.newRow().add("_id", Long.valueOf(number[0])).add("contact_id", 9L).add("raw_contact_id", 91L)
                        .add("data1", number[1]).add("data2", Integer.valueOf(number[2]))
                        .add("mimetype", "vnd.android.cursor.item/phone_v2").add("account_type", "vnd.sec.contact.phone");
            }
            return cursor;
        }
    }

    /**
     * With several calls listed, a finger opens the call row of Lea Kim, a saved contact with two numbers: the row
     * shows the called number with its type on the first open, and reads it apart; a finger on it offers her numbers,
     * and the one picked is the one the row calls. Closed, the row keeps its line's height after a new query.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aContactsCallRowShowsItsNumbersAndCallsThePickedOne() throws InterruptedException {
        Robolectric.setupContentProvider(CallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        Robolectric.setupContentProvider(TwoNumbersProvider.class, "com.android.contacts");
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("5");
        assertTrue(waitFor(screen, "Lea Kim"));
        assertTrue(waitFor(screen, "0625551234"));
        View line = callLine(screen, "Lea Kim");
        int closedHeight = ((View) line.getParent()).getHeight();
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        assertTrue("the first open shows the called number", waitFor(screen, "0458812345"));
        View number = shownView(screen, R.id.text_view_expand_multi_number);
        View type = shownView(screen, R.id.text_view_expand_multi_number_type);
        assertEquals("0458812345", ((TextView) number).getText().toString());
        assertEquals("Mobile", ((TextView) type).getText().toString().trim());
        View block = (View) number.getParent();
        InWindow.topDown(line, block);
        assertEquals("the number block reads its words apart", "Mobile 0458812345, More, Button",
                block.getContentDescription().toString());

        screen.jumpDrawablesToCurrentState();
        InWindow.tap(block);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View dialogRoot = dialog.getWindow().getDecorView();
        assertNotNull("the dialog offers the Mobile number", shownText(dialogRoot, "Mobile"));
        InWindow.tap((View) shownText(dialogRoot, "0459900111").getParent());
        InWindow.tap(shownText(dialogRoot, "Just once"));
        assertFalse(dialog.isShowing());
        assertTrue("the row shows the picked number", waitFor(screen, "0459900111"));
        assertEquals("Work", ((TextView) shownView(screen, R.id.text_view_expand_multi_number_type)).getText().toString().trim());
        screen.jumpDrawablesToCurrentState();
        InWindow.tap((View) shownText(screen, "Call").getParent());
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:0459900111"), shadowOf(telecom).getLastOutgoingCall().address);

        screen.jumpDrawablesToCurrentState();
        line = callLine(screen, "Lea Kim");
        InWindow.tap(line);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the row closes to its line", line.getHeight(), ((View) line.getParent()).getHeight());
        activity.getSearchView().getAutoCompleteTextView().setText("4");
        assertTrue(waitFor(screen, "2 calls"));
        line = callLine(screen, "Lea Kim");
        assertEquals("after a new query the row is its line", line.getHeight(), ((View) line.getParent()).getHeight());
        assertEquals("after a new query the row has its closed height", closedHeight, ((View) line.getParent()).getHeight());
    }

    /** The calls of CallsProvider and an older one from Lea Kim's Work number, 0459900111. */
    public static class TwoContactCallsProvider extends CallsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            if (uri.getPath().startsWith("/call/search/") && "0459900111".contains(uri.getPath().replace("/call/search/", ""))) {
                cursor.newRow().add("_id", 4).add("contactid", 9).add("name", "Lea Kim").add("logtype", 100)
                        .add("number", "0459900111").add("date", System.currentTimeMillis() - 180000L)
                        .add("countryiso", "KR").add("presentation", 1).add("type", 1);
            }
            return cursor;
        }
    }

    /**
     * With a call from each of Lea Kim's numbers listed, a finger opens the Mobile call's row, closes it and opens it
     * again (its numbers load again), picks Work in its number block's dialog "Just once": the row shows Work
     * 0459900111 and its Call dials it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aNumberPickedJustOnceIsTheOneTheRowShowsAndCalls() throws InterruptedException {
        View screen = pickInCallRow(0, 3, "0459900111", "Just once");
        assertEquals("Work 0459900111, More, Button",
                ((View) shownView(screen, R.id.text_view_expand_multi_number).getParent()).getContentDescription().toString());
        InWindow.tap((View) shownText(screen, "Call").getParent());
        TelecomManager telecom = screen.getContext().getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:0459900111"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    /**
     * With a call from each of Lea Kim's numbers listed, a finger opens the Work call's row, picks Mobile in its
     * number block's dialog and marks it as default: the row shows Mobile 0458812345 and its Call dials it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aNumberMarkedAsDefaultIsTheOneTheRowShowsAndCalls() throws InterruptedException {
        View screen = pickInCallRow(1, 1, "0458812345", "Mark as default");
        assertEquals("Mobile 0458812345, More, Button",
                ((View) shownView(screen, R.id.text_view_expand_multi_number).getParent()).getContentDescription().toString());
        InWindow.tap((View) shownText(screen, "Call").getParent());
        TelecomManager telecom = screen.getContext().getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:0458812345"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    /**
     * A finger opens the Mobile call's row, picks Work "Just once", closes the row and opens it again: the row reads
     * the number it shows with that number's type, Mobile 0458812345.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aRowReopenedAfterAPickReadsItsNumbersType() throws InterruptedException {
        View screen = pickInCallRow(0, 1, "0459900111", "Just once");
        View line = callLine(screen, "Lea Kim");
        InWindow.tap(line);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(line);
        waitFor(screen, "Call history");
        View block = (View) shownView(screen, R.id.text_view_expand_multi_number).getParent();
        InWindow.box(block);
        assertEquals("Mobile 0458812345, More, Button", block.getContentDescription().toString());
        assertEquals("Mobile", ((TextView) shownView(screen, R.id.text_view_expand_multi_number_type)).getText().toString().trim());
    }

    /** TwoNumbersProvider that lists Lea Kim for the filter "045". */
    public static class FoundTwoNumbersProvider extends TwoNumbersProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            if (uri.getPath().contains("/filter_enterprise/045")) {
                cursor.newRow().add("_id", 9L).add("display_name", "Lea Kim").add("photo_id", 0L).add("lookup", "lk")
                        .add("has_phone_number", 1).add("sec_primary_name_initial", "L");
            }
            return cursor;
        }
    }

    /** With Lea Kim listed above her two calls, a finger opens the Work call's row, then the Mobile call's: only the second stays open. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void openingACallRowClosesTheOpenOne() throws InterruptedException {
        Robolectric.setupContentProvider(TwoContactCallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        Robolectric.setupContentProvider(FoundTwoNumbersProvider.class, "com.android.contacts");
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("045");
        assertTrue(waitFor(screen, "2 calls"));
        assertTrue(waitFor(screen, "1 contact found"));
        List<View> lines = new java.util.ArrayList<>();
        collectLines(screen, "Lea Kim", lines);
        for (int row = 1; row >= 0; row--) {
            screen.jumpDrawablesToCurrentState();
            InWindow.tap(lines.get(row));
            assertTrue(waitFor(screen, "Call history"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("one row open", 1, countShown(screen, "Call history"));
        assertTrue("the Mobile row open", lines.get(0).getHeight() < ((View) lines.get(0).getParent()).getHeight());
    }

    /** Lists the calls for "5", taps the row-th of Lea Kim's call rows taps times and picks number in its dialog by the button. */
    private View pickInCallRow(int row, int taps, String number, String button) throws InterruptedException {
        Robolectric.setupContentProvider(TwoContactCallsProvider.class, "logs");
        BelveRoActivity activity = open().get();
        Robolectric.setupContentProvider(TwoNumbersProvider.class, "com.android.contacts");
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("5");
        assertTrue(waitFor(screen, "0625551234"));
        List<View> lines = new java.util.ArrayList<>();
        collectLines(screen, "Lea Kim", lines);
        for (int i = 0; i < taps; i++) {
            screen.jumpDrawablesToCurrentState();
            InWindow.tap(lines.get(row));
        }
        View block = (View) shownView(screen, R.id.text_view_expand_multi_number).getParent();
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(block);
        View dialogRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        InWindow.tap((View) shownText(dialogRoot, number).getParent());
        InWindow.tap(shownText(dialogRoot, button));
        waitFor(screen, number);
        screen.jumpDrawablesToCurrentState();
        return screen;
    }

    /** A video calling app, labelled Meet. */
    private void installMeet() {
        android.content.pm.PackageInfo meet = new android.content.pm.PackageInfo();
        meet.packageName = "com.google.android.apps.tachyon";
        meet.applicationInfo = new android.content.pm.ApplicationInfo();
        meet.applicationInfo.packageName = meet.packageName;
        meet.applicationInfo.nonLocalizedLabel = "Meet";
        shadowOf(app.getPackageManager()).installPackage(meet);
        android.content.ComponentName register = new android.content.ComponentName(meet.packageName, "Register");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(register);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(register,
                new android.content.IntentFilter("com.google.android.apps.tachyon.action.REGISTER"));
    }

    /**
     * On a phone window a finger on a contact row loads the contact's data rows and opens the row in place: its number
     * under the name, and its buttons with their words; a second finger on the row closes it; opened again, a finger
     * on its Call button calls the number.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aTapOnAContactRowLoadsItsNumbers() throws InterruptedException {
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "Oscar Wilde"));
        screen.jumpDrawablesToCurrentState();
        TextView name = shownText(screen, "Oscar Wilde");
        InWindow.tap(name);
        shadowOf(Looper.getMainLooper()).idle();
        List<ContactItem> rows = ((belvero.BelveRoPresenter) activity.getSearchFragment().getPresenter()).getExpandViewHelper().getDataList();
        assertEquals(1, rows.size());
        TextView number = (TextView) shownView(screen, R.id.phone_number);
        assertNotNull("the opened row shows the number", number);
        assertEquals("0399901777", number.getText().toString().replaceAll("[^0-9]", ""));
        InWindow.topDown(name, number, shownText(screen, "Call"));
        List<String> spoken = new java.util.ArrayList<>();
        collectSpoken(screen, spoken);
        assertTrue("the buttons read as what they are: " + spoken, spoken.containsAll(
                java.util.Arrays.asList("Call, Button", "Contact details, Button")));

        InWindow.tap(name);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a second tap closes the row", shownView(screen, R.id.phone_number));

        InWindow.tap(name);
        shadowOf(Looper.getMainLooper()).idle();
        View call = (View) shownText(screen, "Call").getParent();
        assertTrue("a fingertip button", call.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density - 1);
        InWindow.tap(call);
        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertEquals(Uri.parse("tel:0399901777"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    /**
     * On a phone window a long press on a call row opens the selection mode with that call checked and Delete offered
     * (Share is for contacts only); a tap on the checked call clears it, another checks it again; Back ends the mode
     * and leaves no row with a check box. After Back, and after Cancel, a long press selects again; Delete takes the
     * call off the list and its section's count, after asking in plain words; a long press after it selects again.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aLongPressOnACallRowSelectsTheCall() throws InterruptedException {
        Robolectric.setupContentProvider(TaggedLogSearchProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        activity.getSearchView().getAutoCompleteTextView().setText("99901");
        assertTrue(waitFor(screen, "0399901222"));
        assertTrue(waitFor(screen, "Oscar Wilde"));
        int[] row = InWindow.box(shownText(screen, "0399901222"));
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 700);
        assertTrue(waitFor(screen, "1 selected"));
        CheckBox box = (CheckBox) shownView(screen, R.id.call_log_checkbox);
        assertNotNull("the call row shows its check box", box);
        assertTrue("the pressed call is selected", box.isChecked());
        assertNotNull("Delete on the bottom bar", shownView(activity.findViewById(R.id.bottom_navigation_container), R.id.menu_delete));
        screen.jumpDrawablesToCurrentState();
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 50);
        assertFalse("a tap on the selected call clears it", waitFor(screen, "1 selected"));
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 50);
        assertTrue("a tap selects it again", waitFor(screen, "1 selected"));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(waitFor(screen, "1 selected"));
        assertNull("no contact check box after the mode", shownView(screen, R.id.integrated_search_list_contact_checkbox));
        assertNull("no call check box after the mode", shownView(screen, R.id.call_log_checkbox));

        screen.jumpDrawablesToCurrentState();
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 700);
        assertTrue("a long press after Back selects", waitFor(screen, "1 selected"));
        InWindow.tap(shownText(screen, "Cancel"));
        assertFalse(waitFor(screen, "1 selected"));
        screen.jumpDrawablesToCurrentState();
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 700);
        assertTrue("a long press after Cancel selects", waitFor(screen, "1 selected"));
        assertEquals("Logs counts both calls", 1, countShown(screen, "2 calls"));
        InWindow.tap(shownView(activity.findViewById(R.id.bottom_navigation_container), R.id.menu_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete 1 call log?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        InWindow.tap(((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE));
        for (int i = 0; i < 20 && waitFor(screen, "0399901222"); i++) { }
        assertFalse("the deleted call leaves the list", showsText(screen, "0399901222"));
        assertEquals("Logs and Tags count one call each", 2, countShown(screen, "1 call"));
        row = InWindow.box(shownText(screen, "0399901333"));
        screen.jumpDrawablesToCurrentState();
        InWindow.touch(screen, (row[0] + row[2]) / 2f, (row[1] + row[3]) / 2f, 700);
        assertTrue("a long press after Delete selects", waitFor(screen, "1 selected"));
    }

    /** Opens the search screen from the first screen's menu, as the system resolves the app's search intent. */
    private ActivityController<BelveRoActivity> open() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity first = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        FirstScreenLauncher.forgetLazySchedulers();
        first.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) first.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0));

        Intent search = shadowOf(first).getNextStartedActivity();
        assertEquals(BelveRoActivity.class.getName(), app.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        ActivityController<BelveRoActivity> controller = Robolectric.buildActivity(BelveRoActivity.class, search).setup();
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The call log's search for "07": seven calls, 0700000001 to 0700000007, then 0799999999 tagged "Plumber". */
    public static class SevenCallsAndATagProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().equals("/call/search/07")) {
                for (int i = 1; i <= 8; i++) {
                    cursor.newRow().add("_id", i).add("contactid", 0).add("logtype", 100)
                            .add("number", i < 8 ? "070000000" + i : "0799999999").add("date", System.currentTimeMillis() - i * 60000L)
                            .add("countryiso", "KR").add("presentation", 1).add("type", 1).add("sec_memo", i < 8 ? null : "Plumber");
                }
            }
            return cursor;
        }
    }

    /** A finger drags the list by dy and rests before it lifts (no fling). */
    private static void drag(View screen, View list, float dy) {
        int[] box = InWindow.box(list);
        float x = (box[0] + box[2]) / 2f, y = (box[1] + box[3]) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 15; step++) {
            looper.idleFor(Duration.ofMillis(50));
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 50, android.view.MotionEvent.ACTION_MOVE,
                    x, y + dy * Math.min(step, 10) / 10, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        looper.idleFor(Duration.ofSeconds(2));
    }

    /**
     * A finger opens the first call row, drags it out of sight above and opens the call row under Tags: back at the
     * top, the first call row is closed to its line.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aCallRowOpenOutOfSightClosesWhenATagRowOpens() throws InterruptedException {
        Robolectric.setupContentProvider(SevenCallsAndATagProvider.class, "logs");
        BelveRoActivity activity = open().get();
        View screen = activity.getWindow().getDecorView();
        View list = activity.findViewById(R.id.contact_list);
        activity.getSearchView().getAutoCompleteTextView().setText("07");
        assertTrue(waitFor(screen, "0700000001"));
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(callLine(screen, "0700000001"));
        assertTrue(waitFor(screen, "Call history"));
        drag(screen, list, -450);
        assertFalse("the open row is out of sight", showsText(screen, "0700000001"));
        List<View> lines = new java.util.ArrayList<>();
        collectLines(screen, "0799999999", lines);
        View tagLine = lines.get(lines.size() - 1);
        int[] at = new int[2];
        tagLine.getLocationInWindow(at);
        int below = at[1] + tagLine.getHeight() - screen.getHeight();
        if (below > 0) { // a finger drags on until the Tags row lies in sight
            drag(screen, list, -below - 40);
            lines.clear();
            collectLines(screen, "0799999999", lines);
        }
        screen.jumpDrawablesToCurrentState();
        InWindow.tap(lines.get(lines.size() - 1));
        assertTrue("the Tags row opens", waitFor(screen, "Edit tag"));
        drag(screen, list, 1500);
        View line = callLine(screen, "0700000001");
        assertEquals("the first call row is closed", line.getHeight(), ((View) line.getParent()).getHeight());
    }
}
