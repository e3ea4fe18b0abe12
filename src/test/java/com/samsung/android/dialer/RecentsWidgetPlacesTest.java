/*
 * Runs two Robolectric scenarios on a 360x740dp screen. The first makes another package the
 * default dialer and creates two cover screen recents widgets. It then clicks each widget's
 * set-as-default button and reads the started intent from the application's shadow. The second
 * starts a local places server and points the app's places base URLs at it, then fakes network,
 * permissions and location. It opens a places list, polls until the no-result text shows, and
 * checks that the text's empty-state view fits its row. The process-wide changes the second test
 * makes are undone in its finally block.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.calls.state.CallHistoryState;
import app.dialer.listeners3.PlacesFragment2;
import app.places.GpsLocationDataSource;
import app.places2.PlacesLocationModel;
import com.samsung.android.dialer.places.component.activities.PlacesListActivity;
import com.samsung.android.dialer.widget.action.CoverScreenRecentsWidgetActionActivity;
import com.samsung.android.dialer.widget.recents.CoverScreenRecentsWidgetProvider;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import placesserver.PlacesServer;

/** The cover screen recents widget offering to become the default dialer, and a places list's no-result row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RecentsWidgetPlacesTest {
    /** Two cover screen widgets while another app is the dialer: each one's button asks for that widget. */
    @Test
    public void eachWidgetsSetAsDefaultButtonAsksForItsOwnWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // With another package named as default dialer, this app is not the default.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_default_app_view);
        int second = widgets.createWidget(CoverScreenRecentsWidgetProvider.class, R.layout.recents_widget_layout_default_app_view);

        for (int id : new int[] {first, second}) {
            // The click launches the widget's intent at once. getNextStartedActivity also removes
            // that intent, so the second pass never sees the first widget's intent.
            widgets.getViewFor(id).findViewById(R.id.set_as_default_btn).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(CoverScreenRecentsWidgetActionActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("ACTION_RECENTS_WIDGET_SET_AS_DEFAULT_APP", started.getAction());
            // The extra ties each request to the widget that was clicked, so the two passes must
            // carry different ids.
            assertEquals(id, started.getIntExtra("appWidgetId", -1));
        }
    }

    /** A category whose places server finds nothing: the list's no-result row keeps its message inside the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placesNoResultRowLiesInsideItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is set before any activity is built so Robolectric gives it an activity context,
        // and it is cleared in finally.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Work scheduled on Rx's io scheduler runs on the subscribing thread instead of a pool, so
        // the looper idles below can see its results.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FirstScreenLauncher.forgetLazySchedulers();
        // Port 0 lets the system choose a free port, which is read back from getAddress() for the
        // base URLs.
        HttpServer server = PlacesServer.start(0, PlacesServer.DATA);
        try {
            // The server answers the category search with no places.
            byte[] empty = "{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":{\"totalCount\":0}}"
                    .getBytes(StandardCharsets.UTF_8);
            server.removeContext("/v2/search/searchtheme");
            server.createContext("/v2/search/searchtheme", exchange -> {
                // The request body is drained before replying. The exact body length is passed to
                // sendResponseHeaders, so the reply is fixed-length rather than chunked.
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(200, empty.length);
                exchange.getResponseBody().write(empty);
                exchange.close();
            });
            // Edits the package's own meta-data in place, so both places base URLs lead to the
            // local server.
            Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData;
            metaData.putString("places.kt.base_url", "http://localhost:" + server.getAddress().getPort());
            metaData.putString("places.lgu.base_url", "http://localhost:" + server.getAddress().getPort());
            // Nulls these cached static instances so objects left by an earlier test in the same
            // process are not reused.
            ReflectionHelpers.setStaticField(features.ContactsFeatures.class, "placesModel", null);
            ReflectionHelpers.setStaticField(CallHistoryState.class, "created", null);
            // Online, with the location permissions and the location on, and no fix yet.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                    new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            PlacesLocationModel locations = PlacesLocationModel.get();
            locations.dispose();
            // Disposing and then resetting the model clears any location from earlier tests, so
            // the model starts without a fix.
            locations.resetLocation();
            LocationManager manager = ((GpsLocationDataSource) locations.getGpsLocationSource()).getLocationManager();
            shadowOf(manager).setLocationEnabled(true);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            // Neither provider has a last known location, so the simulated fix below is the only
            // location the list gets.
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);

            // The list's search is set by the type and category extras. The test relies on that
            // search reaching the searchtheme path replaced above.
            Intent intent = new Intent(app, PlacesListActivity.class).putExtra("type", 1001)
                    .putExtra("category_title", "Food").putExtra("category_code", "TC000000000010");
            PlacesListActivity activity = Robolectric.buildActivity(PlacesListActivity.class, intent).setup().get();
            // setup() runs the activity through resume, and idling then runs what it posted while
            // there is still no fix.
            shadowOf(Looper.getMainLooper()).idle();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(37.5);
            fix.setLongitude(127.0);
            fix.setTime(System.currentTimeMillis());
            // Both the wall-clock time and the elapsed-realtime time are set to now, so the fix is
            // current by either clock.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");
            View message = null;
            // Polls for up to 200 rounds of 50 ms, about 10 seconds in all. Each round idles,
            // waits for background work, scrolls to the last item so the no-result row is laid
            // out, idles again and searches the list.
            for (int i = 0; i < 200 && message == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                message = shownText(list.recyclerView, activity.getString(R.string.places_no_result));
            }
            assertNotNull("the no-result message is shown", message);

            // The message's view (the row's empty state) lies wholly inside its row.
            View state = message;
            // Climbs from the text to its nearest EmptyStateView ancestor, and that view's parent
            // is taken as the row.
            while (!(state instanceof app.search.result.EmptyStateView)) {
                state = (View) state.getParent();
            }
            View row = (View) state.getParent();
            // The view's left edge is relative to the row. With a 360 px row, left 0 and right 360
            // pass, while right 380 would fail.
            assertTrue(state + " " + state.getLeft() + ".." + state.getRight() + " inside its row of width " + row.getWidth(),
                    state.getLeft() >= 0 && state.getRight() <= row.getWidth());
        } finally {
            // Stops the server and undoes the property, the Rx hook and the launcher's schedulers,
            // so later tests in the process start without them.
            server.stop(0);
            System.clearProperty("robolectric.createActivityContexts");
            RxJavaPlugins.reset();
            FirstScreenLauncher.forgetLazySchedulers();
        }
    }

    /**
     * Searches the view tree depth-first for the first shown TextView whose text matches, and
     * returns null if none does. contentEquals compares characters, so styled text with the same
     * characters still matches.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
