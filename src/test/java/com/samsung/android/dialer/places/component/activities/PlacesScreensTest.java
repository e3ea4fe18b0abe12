package com.samsung.android.dialer.places.component.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.SearchView;
import android.widget.TextView;
import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import app.place.model.LocationStatus;
import app.place.model.PlaceListViewInfo;
import app.place.model.PlacesLocation;
import app.places.GpsLocationDataSource;
import app.places2.PlacesLocationModel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import app.dialer.listeners3.PlaceDetailFragment;
import app.dialer.listeners3.PlacesFragment2;
import app.place.model.PlaceDetailQuery;
import com.samsung.android.dialer.R;
import com.sun.net.httpserver.HttpServer;
import app.calls.state.CallHistoryState;
import placesserver.PlacesServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Places: the categories screen (opened by action from the recommended places), the place list of a category (opened
 * by a category tap) and the place detail (opened by action with the place's query). The places server is a local
 * stand-in (stubs/placesserver), named by the app's places.*.base_url meta-data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
// Texts measured as the device draws them, so the rows are laid out at their real sizes.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PlacesScreensTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The app's lazy schedulers are built again from this handler (an earlier test may have left them on threads).
        com.samsung.android.dialer.FirstScreenLauncher.forgetLazySchedulers();
        // The places server stand-in over its data file, on a free port that the meta-data below names.
        server = PlacesServer.start(0, PlacesServer.DATA);
        String url = "http://localhost:" + server.getAddress().getPort();
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("places.kt.base_url", url);
        info.metaData.putString("places.lgu.base_url", url);
        // The places model is built once per process (ContactsFeatures.get); each test builds it for its server.
        ReflectionHelpers.setStaticField(features.ContactsFeatures.class, "placesModel", null);
        ReflectionHelpers.setStaticField(CallHistoryState.class, "created", null);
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

    /** The request bodies the places server got on its theme search (the category list's page requests). */
    private final List<JSONObject> searches = new ArrayList<>();

    /**
     * Serves the category search: each request is answered by {@code answer} with its page number, as a status and
     * a body ({@code null} body: an error status with no body).
     */
    private void serveCategorySearch(java.util.function.IntFunction<Object[]> answer) {
        server.removeContext("/v2/search/searchtheme");
        server.createContext("/v2/search/searchtheme", exchange -> {
            JSONObject request;
            try {
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            synchronized (searches) {
                searches.add(request);
            }
            Object[] reply = answer.apply(request.optInt("pageNumber"));
            byte[] body = reply[1] == null ? new byte[0] : ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
    }

    /** A search answer: places named prefix+1 .. prefix+count of a search with the given total. */
    private static Object[] places(String prefix, int count, int total) {
        StringBuilder pois = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            pois.append(i > 1 ? "," : "").append("{\"name\":\"").append(prefix).append(i).append("\",\"poiId\":\"")
                    .append(prefix).append(i).append("\",\"x\":\"127.0\",\"y\":\"37.5\"}");
        }
        return new Object[] {200, "{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":{\"totalCount\":" + total
                + ",\"poiList\":[" + pois + "]}}"};
    }

    /**
     * The device as the place list needs it: online, the location permissions held, the location on; the location
     * model starts without a location and without a fix under way (as the list's destroy and retry leave it).
     * Returns the location manager the app's GPS source listens to.
     */
    private static LocationManager onlineWithLocation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PlacesLocationModel locations = PlacesLocationModel.get();
        locations.dispose();
        locations.resetLocation();
        LocationManager manager = ((GpsLocationDataSource) locations.getGpsLocationSource()).getLocationManager();
        shadowOf(manager).setLocationEnabled(true);
        forgetFixes(manager);
        return manager;
    }

    /** A GPS fix at the given point, as the location manager hands it to its listeners. */
    private static void fix(LocationManager manager, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        forgetFixes(manager);
    }

    /** No fix kept: a later location request waits for the next fix instead of getting this one at once. */
    private static void forgetFixes(LocationManager manager) {
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    }

    /** Runs the main looper until the condition holds (the list loads on the places executor), for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The display names of the list's rows after its two headers (location and filters). */
    private static List<String> rows(PlacesFragment2 list) {
        List<String> names = new ArrayList<>();
        for (Object item : list.adapter.items) {
            PlaceListViewInfo info = (PlaceListViewInfo) item;
            if (info.getViewType() == 2) {
                names.add(info.getPlace().getDisplayName());
            }
        }
        return names;
    }

    /** Scrolls the list to its last row, which the window then lays out and binds. */
    private static void showAllRows(PlacesFragment2 list) {
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view is laid out by the window with a real size, wholly inside it. */
    private static void assertInWindow(View decor, View view) {
        assertTrue(view + " shown", view.isShown());
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " inside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight());
    }

    /** A place row as its list lays it out: tall enough to read and tap, each shown text with a size and inside it. */
    private static void assertReadableRow(View row) {
        assertTrue(row + " tall enough", row.getHeight() >= 48);
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                assertTrue(child + " has a size", child.getWidth() > 0 && child.getHeight() > 0);
            }
            assertTrue(child + (child instanceof TextView ? " \"" + ((TextView) child).getText() + "\"" : "") + " inside its row " + row.getWidth() + "x" + row.getHeight(), child.getLeft() >= 0 && child.getTop() >= 0
                    && child.getRight() <= row.getWidth() && child.getBottom() <= row.getHeight());
        }
    }

    /** The title bar (the window's action bar) at the top of the screen, with the given title. */
    private static void assertTitleBar(androidx.appcompat.app.AppCompatActivity activity, String title) {
        View decor = activity.getWindow().getDecorView();
        View bar = activity.findViewById(R.id.action_bar);
        assertInWindow(decor, bar);
        assertTrue(bar.getHeight() < decor.getHeight() / 4);
        assertNotNull(findShownText(bar, title));
    }

    @Test
    public void categoriesFromTheServerShowAndATapOpensTheCategorysPlaceList() {
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SHOW_PLACES_CATEGORIES")
                .setPackage("com.samsung.android.dialer");
        PlacesCategoriesActivity activity = open(PlacesCategoriesActivity.class, intent);

        View root = activity.getWindow().getDecorView();
        assertTitleBar(activity, activity.getString(R.string.places_categories_title));
        assertNotNull(findShownText(root, "Medical"));
        View food = findShownText(root, "Food");
        assertNotNull(food);
        assertInWindow(root, food);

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

    /** Opens the place detail as the app's lists do, by action with the place's query. */
    private static PlaceDetailActivity openDetail(PlaceDetailQuery query) {
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL")
                .setPackage("com.samsung.android.dialer")
                .putExtra("place_identifier", query);
        return open(PlaceDetailActivity.class, intent);
    }

    @Test
    public void placeDetailOpensWithThePlaceOfItsStarter() throws Exception {
        PlaceDetailQuery query = new PlaceDetailQuery("ASSIST", "cafe", "", "P0001", "Blue Cafe", "Cafe", "CE7", 37.5663, 126.9779);
        PlaceDetailActivity activity = openDetail(query);

        PlaceDetailFragment detail = (PlaceDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("PlaceDetailFragment");
        assertTrue(detail.isVisible());
        assertEquals(query, detail.presenter.expandedView);
        assertTrue(activity.findViewById(R.id.place_detail_bottom_bar).isShown());

        // The place as the places server has it (stubs/placesserver/places.tsv): name, number and address, and the
        // server's other cafe nearby as a similar place.
        View root = activity.getWindow().getDecorView();
        await(() -> findShownText(root, "Morning Bakery Cafe") != null);
        assertNotNull(findShownText(root, "Blue Cafe"));
        assertNotNull(findShownText(root.findViewById(R.id.basic_info_host), "02-555-0101"));
        assertNotNull(findShownText(root.findViewById(R.id.place_detail_view), "12 Sejong-daero, Jung-gu, Seoul"));
        assertNotNull(findShownText(root.findViewById(R.id.similar_places_grid), "Morning Bakery Cafe"));

        // As the window lays it out: the number's call and message buttons side by side, each with an icon a user can
        // tap; the similar place a readable row.
        View call = root.findViewById(R.id.basic_info_host).findViewById(R.id.defaultCarrierCallButton);
        android.widget.ImageView message = root.findViewById(R.id.basic_info_host).findViewById(R.id.defaultCarrierMessageButton);
        for (android.widget.ImageView button : new android.widget.ImageView[] {(android.widget.ImageView) call, message}) {
            assertInWindow(root, button);
            assertTrue(button.getHeight() >= 40 && button.getWidth() >= 40);
            assertNotNull(button.getDrawable());
        }
        // Each icon's word under it, and the similar places under their title.
        String[] words = {"Call", "Message"};
        int[] labels = {R.id.defaultCarrierCallButtonLabel, R.id.defaultCarrierMessageButtonLabel};
        for (int i = 0; i < 2; i++) {
            TextView label = root.findViewById(R.id.basic_info_host).findViewById(labels[i]);
            assertInWindow(root, label);
            assertEquals(words[i], label.getText().toString());
        }
        TextView similarTitle = ((View) root.findViewById(R.id.similar_places_grid).getParent()).findViewById(R.id.title);
        assertEquals("Similar places", similarTitle.getText().toString());
        assertInWindow(root, similarTitle);
        int[] callAt = new int[2];
        int[] messageAt = new int[2];
        call.getLocationInWindow(callAt);
        message.getLocationInWindow(messageAt);
        assertEquals(callAt[1], messageAt[1]);
        assertTrue(callAt[0] + call.getWidth() <= messageAt[0]);
        View similar = findShownText(root.findViewById(R.id.similar_places_grid), "Morning Bakery Cafe");
        assertReadableRow((View) similar.getParent());

        // A finger on the word of the number's call button places a call to it.
        com.samsung.android.dialer.InWindow.tap(root.findViewById(R.id.basic_info_host).findViewById(labels[0]));
        android.telecom.TelecomManager telecom = activity.getSystemService(android.telecom.TelecomManager.class);
        assertEquals(android.net.Uri.parse("tel:02-555-0101"), shadowOf(telecom).getLastOutgoingCall().address);

        // The about card: its texts clear of its rounded corners; the number's row ("Other") with its call and message
        // buttons, each showing its word, and a finger on the word presses the button.
        com.samsung.android.dialer.places.view.widget.PlaceAboutView about = root.findViewById(R.id.place_detail_view);
        assertClearOfCorners(about, about.getRoundedCorner().getRadiusPx(), about);
        View other = about.getChildAt(0);
        assertEquals("Other", ((TextView) other.findViewById(R.id.address_title_view)).getText().toString());
        TextView callWord = other.findViewById(R.id.defaultCarrierCallButtonLabel);
        TextView messageWord = other.findViewById(R.id.defaultCarrierMessageButtonLabel);
        assertEquals("Call", callWord.getText().toString());
        assertEquals("Message", messageWord.getText().toString());
        root.jumpDrawablesToCurrentState();
        int calls = shadowOf(telecom).getAllOutgoingCalls().size();
        com.samsung.android.dialer.InWindow.tap(callWord);
        assertEquals(calls + 1, shadowOf(telecom).getAllOutgoingCalls().size());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the calls started
        }
        com.samsung.android.dialer.InWindow.tap(messageWord);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.SENDTO", sent.getAction());
        assertEquals("smsto:025550101", sent.getDataString().replaceAll("[^a-z:0-9]", ""));
    }

    /**
     * Each shown text in the card lies clear of the card's rounded corners (of the given radius, drawn over it); a
     * button's word spanning its gone button has no width and is not seen.
     */
    private static void assertClearOfCorners(View card, int r, View view) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && ((TextView) view).length() > 0) {
            int[] c = com.samsung.android.dialer.InWindow.box(card);
            int[] b = com.samsung.android.dialer.InWindow.box(view);
            for (int x : new int[] {b[0] - c[0], c[2] - b[2]}) {
                for (int y : new int[] {b[1] - c[1], c[3] - b[3]}) {
                    assertTrue(((TextView) view).getText() + " is cut by a corner of its card",
                            x >= r || y >= r || (r - x) * (r - x) + (r - y) * (r - y) <= r * r);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertClearOfCorners(card, r, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** With Meet installed the number's row offers a video call: its button shows its word, and a finger on it calls the number. */
    @Test
    public void placeDetailsVideoCallButtonShowsItsWord() throws Exception {
        android.content.ComponentName meet = new android.content.ComponentName("com.google.android.apps.tachyon", "Register");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(meet);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(meet,
                new android.content.IntentFilter("com.google.android.apps.tachyon.action.REGISTER"));
        PlaceDetailActivity activity = openDetail(
                new PlaceDetailQuery("ASSIST", "cafe", "", "P0001", "Blue Cafe", "Cafe", "CE7", 37.5663, 126.9779));
        View root = activity.getWindow().getDecorView();
        await(() -> findShownText(root, "Other") != null);
        View other = ((ViewGroup) root.findViewById(R.id.place_detail_view)).getChildAt(0);
        TextView word = other.findViewById(R.id.videoCallButtonLabel);
        assertEquals("Video call", word.getText().toString());
        assertTrue("the word fits its button", word.getLayout().getLineWidth(0) <= word.getWidth());
        assertEquals(other.findViewById(R.id.videoCallButton).getTop(), other.findViewById(R.id.defaultCarrierMessageButton).getTop());
        root.jumpDrawablesToCurrentState();
        com.samsung.android.dialer.InWindow.tap(word);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.tachyon.action.CALL", video.getAction());
        assertEquals("the number shown, not the place's name", "025550101",
                video.getData().getSchemeSpecificPart().replaceAll("[^0-9]", ""));
    }

    @Test
    public void placeDetailOfAPlaceTheServerDoesNotKnowEndsWithTheScreensError() throws Exception {
        PlaceDetailActivity activity = openDetail(
                new PlaceDetailQuery("ASSIST", "cafe", "", "P9999", "Gone Cafe", "Cafe", "CE7", 37.5663, 126.9779));
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(findShownText(activity.getWindow().getDecorView(), "Gone Cafe"));
    }

    @Test
    public void mapPickShowsWherePlacesAreSearchedAroundAndReturnsThePickedLocation() {
        // On the map (the stand-in shows the point it is given) the user picks Seoul City Hall; Done hands it back.
        PlacesLocationModel.get().replacePlacesLocation(
                new PlacesLocation(LocationStatus.CUSTOM, "Seoul City Hall", "Seoul", 37.5663, 126.9779));
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SELECT_MAP").setPackage("com.samsung.android.dialer");
        assertEquals(PlacesSelectGoogleMapActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PlacesSelectGoogleMapActivity activity = open(PlacesSelectGoogleMapActivity.class, intent);

        View root = activity.getWindow().getDecorView();
        assertNotNull(findShownText(root, activity.getString(R.string.places_select_map_position, 37.5663, 126.9779)));
        SearchView search = activity.findViewById(R.id.places_select_map_search);
        assertEquals("Seoul City Hall", search.getQuery().toString());
        // The search field's own text view, inside the window, says what it finds.
        TextView query = search.findViewById(search.getResources().getIdentifier("search_src_text", "id", "android"));
        assertInWindow(root, query);
        assertEquals("Search for a place", query.getHint().toString());

        activity.findViewById(R.id.places_select_map_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Seoul City Hall", result.getStringExtra("location"));
        assertEquals(37.5663, result.getDoubleExtra("latitude", 0), 0.0);
        assertEquals(126.9779, result.getDoubleExtra("longitude", 0), 0.0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placeListLoadsItsCategoryAroundTheDeviceAndItsNextPageAtTheEnd() throws Exception {
        serveCategorySearch(page -> page == 1 ? places("Near", 20, 25) : places("Far", 5, 25));
        LocationManager locationManager = onlineWithLocation();
        Intent intent = new Intent().putExtra("type", 1001).putExtra("category_title", "Food")
                .putExtra("category_code", "TC000000000010");
        PlacesListActivity activity = open(PlacesListActivity.class, intent);
        PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");
        assertTrue(searches.isEmpty());

        fix(locationManager, 37.5, 127.0);
        await(() -> list.adapter.items.size() > 2);
        assertEquals(37.5, list.presenter.location.getLatitude(), 0.0);
        assertEquals(1, searches.size());
        assertEquals("TC000000000010", searches.get(0).getString("themeCode"));
        assertEquals(1, searches.get(0).getInt("pageNumber"));
        // The device's point in the server's planar grid (UTM-K: 38N 127.5E at 1,000,000 / 2,000,000 m).
        assertEquals(955_805, searches.get(0).getDouble("xPos"), 1.0);
        assertEquals(1_944_644, searches.get(0).getDouble("yPos"), 1.0);
        // The first page of 20, then the row that loads more (25 in all).
        List<String> rows = rows(list);
        assertEquals(rows.toString(), 21, rows.size());
        assertEquals("Near1", rows.get(0));
        assertEquals("Near20", rows.get(19));
        assertEquals("gal_search_show_more", rows.get(20));
        // As the window lays it out: the title bar, the location header saying where the places are searched
        // around, and readable rows: the name and the distance inside each row.
        View root = activity.getWindow().getDecorView();
        assertTitleBar(activity, "Food");
        assertEquals("Current location", list.adapter.locationView.getAddressView().getText().toString());
        for (String name : List.of("Near1", "Near2")) {
            View nameView = findShownText(list.recyclerView, name);
            assertNotNull(name, nameView);
            View row = (View) nameView.getParent();
            assertInWindow(root, row);
            assertReadableRow(row);
        }

        // Scrolled to the end, the show-more row asks for the second page and the list grows by it.
        showAllRows(list);
        await(() -> rows(list).contains("Far5"));
        rows = rows(list);
        assertEquals(2, searches.get(searches.size() - 1).getInt("pageNumber"));
        assertEquals(rows.toString(), 25, rows.size());
        assertEquals("Near20", rows.get(19));
        assertEquals("Far1", rows.get(20));
        assertNull(findShownText(list.recyclerView, "gal_search_show_more"));
    }

    @Test
    public void themeListAsksForTheThemesPlacesAroundTheDevice() throws Exception {
        serveCategorySearch(page -> places("Theme", 3, 3));
        LocationManager locationManager = onlineWithLocation();
        // A type other than 1001 opens the list on its theme page.
        Intent intent = new Intent().putExtra("type", 1002).putExtra("category_title", "Food")
                .putExtra("category_code", "TC000000000010");
        PlacesListActivity activity = open(PlacesListActivity.class, intent);
        PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");

        fix(locationManager, 37.5, 127.0);
        await(() -> rows(list).contains("Theme3"));
        assertEquals("RANK", searches.get(0).getString("sortType"));
        assertEquals(955_805, searches.get(0).getDouble("xPos"), 1.0);
        assertEquals(1_944_644, searches.get(0).getDouble("yPos"), 1.0);
    }

    @Test
    public void placeListSearchesAroundThePointPickedOnTheMapFromItsLocationHeader() throws Exception {
        serveCategorySearch(page -> places("Near", 3, 3));
        LocationManager locationManager = onlineWithLocation();
        Intent intent = new Intent().putExtra("type", 1001).putExtra("category_title", "Food")
                .putExtra("category_code", "TC000000000010");
        PlacesListActivity activity = open(PlacesListActivity.class, intent);
        PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");
        fix(locationManager, 37.5, 127.0);
        await(() -> list.adapter.items.size() > 2);
        showAllRows(list);

        // The header's tappable part shows the location and opens the map.
        View header = list.adapter.locationView.getContainer();
        assertTrue(header.isShown() && header.getHeight() > 1);
        assertTrue(list.adapter.locationView.getAddressView().getText().length() > 0);
        header.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        // On the map (the stand-in shows the point it is given) the user picks Seoul City Hall; Done hands it back.
        PlacesLocationModel.get().replacePlacesLocation(
                new PlacesLocation(LocationStatus.CUSTOM, "Seoul City Hall", "Seoul", 37.5663, 126.9779));
        PlacesSelectGoogleMapActivity mapActivity = open(PlacesSelectGoogleMapActivity.class, new Intent(map.intent));
        mapActivity.findViewById(R.id.places_select_map_done).performClick();
        shadowOf(activity).receiveResult(map.intent, shadowOf(mapActivity).getResultCode(), shadowOf(mapActivity).getResultIntent());
        await(() -> searches.size() > 1);

        // The list's next search is around the picked point.
        assertEquals(2, searches.size());
        assertEquals(953_892, searches.get(1).getDouble("xPos"), 1.0);
        assertEquals(1_952_010, searches.get(1).getDouble("yPos"), 1.0);
    }

    @Test
    public void placeListShowsAServerErrorWithRetryAndAnEmptyAnswerAsNoResult() throws Exception {
        Object[][] answer = {{500, null}};
        serveCategorySearch(page -> answer[0]);
        LocationManager locationManager = onlineWithLocation();
        Intent intent = new Intent().putExtra("type", 1001).putExtra("category_title", "Food")
                .putExtra("category_code", "TC000000000010");
        PlacesListActivity activity = open(PlacesListActivity.class, intent);
        PlacesFragment2 list = (PlacesFragment2) activity.getSupportFragmentManager().findFragmentByTag("places_list_fragment");
        fix(locationManager, 37.5, 127.0);
        await(() -> list.adapter.items.size() > 2);
        showAllRows(list);

        assertEquals(1, searches.size());
        assertEquals(List.of("no_response_network"), rows(list));
        View root = activity.getWindow().getDecorView();
        assertNotNull(findShownText(root, activity.getString(R.string.places_no_response_network)));
        View retry = findShownText(root, activity.getString(R.string.places_retry));
        assertNotNull(retry);

        // The server now answers with no places: the retry finds the location again and loads the list anew.
        answer[0] = new Object[] {200, "{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":{\"totalCount\":0}}"};
        retry.performClick();
        fix(locationManager, 37.5, 127.0);
        await(() -> rows(list).contains("no_result"));
        showAllRows(list);

        assertEquals(2, searches.size());
        assertEquals(List.of("no_result"), rows(list));
        assertNotNull(findShownText(root, activity.getString(R.string.places_no_result)));
        assertNull(findShownText(root, activity.getString(R.string.places_retry)));
    }
}
