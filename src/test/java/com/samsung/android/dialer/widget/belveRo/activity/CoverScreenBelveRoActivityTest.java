/*
 * Starts the cover screen search activity under Robolectric, with a fake contacts provider and
 * with RxJava's io scheduler swapped for trampoline, so that search work runs on the calling
 * thread before the test looks. start() builds the activity, sets a field on its base context
 * before setup, and idles the main looper. topInWindow checks that a view was laid out inside its
 * window. One test types a query and checks that the fragments swap and that the result list shows
 * the contact. The other test binds a single video-call row by hand and checks which of its views
 * is shown.
 */
package com.samsung.android.dialer.widget.belveRo.activity;

import static org.junit.Assert.assertEquals;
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
import android.provider.CallLog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.accessibility3.ItemClickCallback;
import app.calllog4.BaseCallLog;
import app.calllog4.CallLogGroup;
import app.calllog4.CallLogViewItem;
import app.dialer.main.LazyValueSupplier;
import coverscreen.search.CallLogBinder;
import coverscreen.search.ContactCard;
import coverscreen.search.RecentCallViewHolder;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The cover screen's integrated search, opened by the recents widget's search button (OPEN_COVER_SCREEN_INTEGRATED_SEARCH). */
@RunWith(RobolectricTestRunner.class)
public class CoverScreenBelveRoActivityTest {
    /** The contacts provider: the default directory, and one contact, Kim Minji, for the filter "Kim". */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Answers by URI path alone and ignores selection, args and sort order. A /directories
         * query gets one row with id 0, and a path containing /filter_enterprise/Kim gets the one
         * contact row. Any other path gets an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns follow the caller's projection. MatrixCursor's row builder skips values
            // for columns that are not in it, so only the asked-for columns come back. With no
            // projection, the cursor has only _id.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().startsWith("/directories")) {
                cursor.newRow().add("_id", 0L).add("displayName", "Contacts");
            } else if (uri.getPath().contains("/filter_enterprise/Kim")) {
                cursor.newRow().add("_id", 7L).add("display_name", "Kim Minji").add("photo_id", 0L).add("lookup", "km")
                        .add("has_phone_number", 1).add("sec_primary_name_initial", "K");
            }
            return cursor;
        }

        /**
         * Only query answers anything; the write methods change nothing and report no rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // Trampoline runs each io task at once on the subscribing thread, so results exist as soon
        // as the looper has run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The app's lazy schedulers are built again from these handlers: an earlier test may have left them on
        // threads, and the search's results would then come after the looks below.
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        // Registered under the contacts authority, so the app's contact and directory queries
        // reach the fake.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        // Puts back every RxJava scheduler handler, so the trampoline io scheduler does not leak
        // into other tests.
        RxJavaPlugins.reset();
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
    }

    private static CoverScreenBelveRoActivity start(Intent intent) {
        ActivityController<CoverScreenBelveRoActivity> controller =
            Robolectric.buildActivity(CoverScreenBelveRoActivity.class, intent);
        // Set on the base context before setup(), so the value is already in place when the
        // activity is created.
        ReflectionHelpers.setField(controller.get().getBaseContext(), "mContextType", 2);
        CoverScreenBelveRoActivity activity = controller.setup().get();
        // Runs work posted during setup, such as fragment transactions, so the tests start from
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view's top in the window, after checking that the window gave it a real size inside itself. */
    private static int topInWindow(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        // Both edges must fall within the root view. E.g. a view 100 px high whose top is at y=700
        // in a 740 px window ends at 800 and fails.
        assertTrue(view + " lies inside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return at[1];
    }

    @Test
    public void opensOnTheRecentSearchesAndShowsTheMatchingContactForATypedQuery() {
        CoverScreenBelveRoActivity activity = start(new Intent(app, CoverScreenBelveRoActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.recentSearchListFragment.isVisible());
        assertTrue(activity.belveRoFragment.isHidden());

        // The query's results reach the list through posted work, so the looper is idled before
        // looking.
        activity.setQuery("Kim");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Kim", activity.belveRoPresenter.getQueryText());
        assertTrue(activity.belveRoFragment.isVisible());
        assertTrue(activity.recentSearchListFragment.isHidden());
        // The results, as the window lays them out under the search field in the toolbar: the contacts directory's
        // header, then the contact.
        RecyclerView list = activity.belveRoFragment.recyclerView;
        // Two children: the directory header from the fake's /directories row, then the contact,
        // which is why child 1 is read.
        assertEquals(2, list.getChildCount());
        TextView name = list.getChildAt(1).findViewById(R.id.dialpad_search_result_main);
        assertEquals("Kim Minji", name.getText().toString());
        // A smaller y is higher on screen, so the search field must sit above the result's name.
        assertTrue(topInWindow(activity.searchView) < topInWindow(name));
    }

    @Test
    public void duoVideoCallRowWithAnUncallableNumberShowsItsTimeInsteadOfTheCallButton() {
        CoverScreenBelveRoActivity activity = start(new Intent(app, CoverScreenBelveRoActivity.class));
        // A log entry with only the video feature set, grouped alone, and marked as loaded so that
        // the binder draws the row fully.
        BaseCallLog call = new BaseCallLog();
        call.setFeatures(CallLog.Calls.FEATURES_VIDEO);
        CallLogGroup group = new CallLogGroup(false, true);
        group.getCallLogs().add(call);
        CallLogViewItem row = new CallLogViewItem(group);
        row.setInfoLoaded(true);
        // This phone account component is what makes the row's number uncallable in this test.
        row.listActionData.getActionData().setPhoneAccountComponentName(
            "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService");
        CallLogBinder binder = new CallLogBinder();
        binder.getAdapter().setItems(List.of(row));
        ItemClickCallback click = new ItemClickCallback() {
            @Override public void onItemClick(View view, int i) {}
            @Override public boolean onItemLongClick(View view, int i) { return false; }
        };
        // The holder comes from ContactCard's factory with a plain FrameLayout as parent; view
        // type 1 is expected to yield a RecentCallViewHolder, as the cast requires.
        RecentCallViewHolder holder =
            (RecentCallViewHolder) new ContactCard(9, false).createViewHolder(1, new FrameLayout(activity), click, null);

        // Binds adapter position 0, the only item, into the hand-made holder.
        binder.bindView(0, holder, 0, 0, false, true, click);

        // The call button is GONE and the label view, which shows the time, is VISIBLE in its
        // place.
        assertEquals(View.GONE, holder.actionView.getVisibility());
        assertEquals(View.VISIBLE, holder.labelView.getVisibility());
    }
}
