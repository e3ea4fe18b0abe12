package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import app.functions.internal.CallerContext;
import app.highlight.ChineseHighlighter;
import app.lifeservice.LifeServiceLoader;
import apperrors.AppFunctionException;
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker;
import com.google.android.appfunctions.internal.ClassRegistry_AppFunctionInvoker;
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search, the assistant's calls and the life-service card as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SearchAssistantYellowPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Search: the pinyin-aware highlighter of Chinese builds.

    /** A query of only spaces and a row without a name leave the text as it is, as the plain highlighter does. */
    @Test
    public void chineseHighlighterLeavesTextWithoutMatchAsItIs() {
        ChineseHighlighter highlighter = new ChineseHighlighter(8);
        assertEquals("Wang", highlighter.highlightPrefix("Wang", "  ", Color.BLUE).toString());
        assertNull(highlighter.highlightPrefix(null, "W", Color.BLUE));
    }

    // The assistant's phone functions.

    /** A call by number that names no number is refused with the request error, as an unknown kind is. */
    @Test
    public void assistantCallWithoutNumberIsARequestError() {
        AggregateAppFunctionInvoker invoker = new AggregateAppFunctionInvoker(new ClassRegistry_AppFunctionInvoker());
        CallerContext caller = new CallerContext(app, "com.google.android.apps.assistant");
        Continuation<Object> continuation = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        MakeCallParams params = new MakeCallParams("ns", "1", "PHONE_NUMBER", null, null, null, null, null);
        try {
            invoker.b(caller, "com.samsung.android.dialer.phonefunctions#PhoneFunctions_makeCall",
                    Map.of("makeCallParams", params), continuation);
            fail();
        } catch (Exception thrown) {
            // Kotlin throws it unchecked.
            AppFunctionException e = (AppFunctionException) thrown;
            assertEquals(1001, e.getErrorCode());
            assertEquals(4, e.getErrorCategory());
        }
    }

    // The yellow page's life-service card.

    /** The life-service provider: favourites under favoriteServices/..., the full service list at its root. */
    public static class LifeServiceProviderFake extends ContentProvider {
        static int favorites;
        static int services;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath() != null && uri.getPath().startsWith("/favoriteServices")) {
                MatrixCursor cursor = new MatrixCursor(LifeServiceLoader.columns);
                for (int i = 0; i < favorites; i++) {
                    cursor.addRow(new Object[]{"taxi", "Taxi", 1, "icon", 0, 0, "", 3});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"service_id", "category", "service_name", "icon_id", "order"});
            for (int i = 0; i < services; i++) {
                cursor.addRow(new Object[]{7, 2, "Taxi", 11, 1});
            }
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** After the last favourite goes, the card shows the full service list, and an empty list is a list with no rows. */
    @Test
    public void lifeServiceCardShowsTheFullListOnceFavouritesAreGone() {
        Robolectric.setupContentProvider(LifeServiceProviderFake.class, "com.samsung.android.app.sreminder.lifeserviceprovider");
        LifeServiceLoader loader = new LifeServiceLoader(app);
        LifeServiceProviderFake.favorites = 1;
        LifeServiceProviderFake.services = 1;
        Cursor favourites = loader.loadInBackground();
        assertEquals(1, favourites.getCount());
        favourites.close();

        LifeServiceProviderFake.favorites = 0;
        Cursor all = loader.loadInBackground();
        assertNotNull(all);
        assertEquals(1, all.getCount());
        all.moveToFirst();
        assertEquals(7, all.getInt(1));
        all.close();

        LifeServiceProviderFake.services = 0;
        Cursor none = loader.loadInBackground();
        assertNotNull(none);
        assertEquals(0, none.getCount());
        none.close();
    }
}
