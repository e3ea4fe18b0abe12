package com.samsung.android.dialer.places.component.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.dialer.listeners3.PlaceDetailFragment;
import app.dialer.listeners3.PlacesFragment2;
import app.place.model.PlaceDetailQuery;
import com.samsung.android.dialer.R;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Places: the categories screen (opened by action from the recommended places), the place list of a category (opened
 * by a category tap) and the place detail (opened by action with the place's query). The places server is a local
 * one, named by the app's places.*.base_url meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesScreensTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The app's lazy schedulers are built again from this handler (an earlier test may have left them on threads).
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/search/themelist", exchange -> {
            byte[] body = ("{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":{\"theme_list\":["
                    + "{\"themeCode\":\"TC000000000010\",\"themeName\":\"Food\",\"order\":\"1\"},"
                    + "{\"themeCode\":\"TC000000000011\",\"themeName\":\"Medical\",\"order\":\"2\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("places.kt.base_url", url);
        info.metaData.putString("places.lgu.base_url", url);
        // The places model is built once per process (ContactsFeatures.get); each test builds it for its server.
        ReflectionHelpers.setStaticField(features.ContactsFeatures.class, "placesModel", null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View findShownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void categoriesFromTheServerShowAndATapOpensTheCategorysPlaceList() {
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SHOW_PLACES_CATEGORIES")
                .setPackage("com.samsung.android.dialer");
        PlacesCategoriesActivity activity = open(PlacesCategoriesActivity.class, intent);

        View root = activity.getWindow().getDecorView();
        assertNotNull(findShownText(root, "Medical"));
        View food = findShownText(root, "Food");
        assertNotNull(food);

        ((View) food.getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlacesListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Food", started.getStringExtra("category_title"));
        assertEquals("TC000000000010", started.getStringExtra("category_code"));
        assertEquals(1001, started.getIntExtra("type", 0));
    }

    @Test
    public void placeListOpensForTheTappedCategory() {
        Intent intent = new Intent().putExtra("type", 1001).putExtra("category_title", "Food")
                .putExtra("category_code", "TC000000000010");
        PlacesListActivity activity = open(PlacesListActivity.class, intent);

        assertEquals("Food", activity.getTitle().toString());
        PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");
        assertTrue(list.isVisible());
        assertSame(activity.presenter, list.presenter);
        assertEquals("TC000000000010", activity.presenter.getThemeId());
        assertEquals("Food", activity.presenter.categoryName);
        assertEquals(1, activity.presenter.getPageIndex());
    }

    @Test
    public void placeDetailOpensWithThePlaceOfItsStarter() {
        PlaceDetailQuery query = new PlaceDetailQuery("ASSIST", "cafe", "", "b1", "Blue Cafe", "Cafe", "CE7", 37.5, 127.0);
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
                .setPackage("com.samsung.android.dialer")
                .putExtra("place_identifier", query);
        PlaceDetailActivity activity = open(PlaceDetailActivity.class, intent);

        PlaceDetailFragment detail = (PlaceDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("PlaceDetailFragment");
        assertTrue(detail.isVisible());
        assertEquals(query, detail.presenter.expandedView);
        assertTrue(activity.findViewById(R.id.place_detail_bottom_bar).isShown());
    }
}
