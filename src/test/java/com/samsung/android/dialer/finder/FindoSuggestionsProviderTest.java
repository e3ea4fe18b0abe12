package com.samsung.android.dialer.finder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.DialtactsActivity;
import com.samsung.android.dialer.search.activity.BelveRoActivity;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import result.SearchResult;

/** The device-wide search app (Finder) asks the dialer for call log results and for its own search screen. */
@RunWith(RobolectricTestRunner.class)
public class FindoSuggestionsProviderTest {
    private static final String AUTHORITY = "com.android.providers.contacts.sfinder.FindoSuggestionsProvider";
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        Robolectric.setupContentProvider(FindoSuggestionsProvider.class, AUTHORITY);
        resolver = app.getContentResolver();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void finderOpensTheDialerSearchScreenAndTheDialer() {
        Uri provider = Uri.parse("content://" + AUTHORITY);
        Intent search = resolver.call(provider, "getInAppSearchIntent", null, null).getParcelable("inAppSearchIntent");
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(BelveRoActivity.class.getName(), search.getComponent().getClassName());

        Intent launch = resolver.call(provider, "getAppLaunchIntent", null, null).getParcelable("appLaunchIntent");
        assertEquals(DialtactsActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void queryWithoutMatchingCallsAnswersAnEmptyResultCursor() {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/search_suggest_regex_query?query=kim&limit=5");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertArrayEquals(SearchResult.COLUMNS, cursor.getColumnNames());
            assertEquals(0, cursor.getCount());
        }
    }
}
