package com.samsung.android.dialer.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.FirstScreenLauncher;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The contacts provider: the default directory, and one contact, Oscar Wilde, for the filter "Oscar". */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().startsWith("/directories")) {
                cursor.newRow().add("_id", 0L).add("displayName", "Contacts");
            } else if (uri.getPath().contains("/filter_enterprise/Oscar")) {
                cursor.newRow().add("_id", 7L).add("display_name", "Oscar Wilde").add("photo_id", 0L).add("lookup", "ow")
                        .add("has_phone_number", 1).add("sec_primary_name_initial", "O");
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The call log's search (logs/call/search/QUERY): one call from 0399901222, no contact's, for "99901". */
    public static class LogSearchProvider extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().equals("/call/search/99901")) {
                cursor.newRow().add("_id", 1).add("contactid", 0).add("logtype", 100).add("number", "0399901222")
                        .add("date", System.currentTimeMillis()).add("countryiso", "KR").add("presentation", 1).add("type", 1);
            }
            return cursor;
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void searchFromTheFirstScreensMenuFindsTheTypedContact() throws InterruptedException {
        assertTrue(searchShows("Oscar", "Oscar Wilde"));
    }

    @Test
    public void digitsOfALoggedCallListTheCall() throws InterruptedException {
        Robolectric.setupContentProvider(LogSearchProvider.class, "logs");
        assertTrue(searchShows("99901", "0399901222"));
    }

    /** Opens the search screen from the first screen's menu, types the query and tells whether the list shows text. */
    private boolean searchShows(String query, String text) throws InterruptedException {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity first = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        FirstScreenLauncher.forgetLazySchedulers();
        first.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) first.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0));

        // The app's search intent reaches the search screen as the system resolves it, and the screen shows itself.
        Intent search = shadowOf(first).getNextStartedActivity();
        assertEquals(BelveRoActivity.class.getName(), app.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        BelveRoActivity activity = Robolectric.buildActivity(BelveRoActivity.class, search).setup().get();
        assertFalse(activity.isFinishing());
        View screen = activity.findViewById(android.R.id.content);
        // Before anything is typed the recent searches show, not the result list's "no results".
        assertFalse(showsText(screen, "List filter no results"));

        // A query typed in its field: once the typing pauses, the list shows what it found.
        activity.getSearchView().getAutoCompleteTextView().setText(query);
        RecyclerView list = activity.findViewById(R.id.contact_list);
        boolean found = false;
        for (int i = 0; i < 20 && !found; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 800);
            found = showsText(list, text);
        }
        // The results replace the recent searches.
        assertFalse(showsText(screen, "No recent search"));
        return found;
    }
}
