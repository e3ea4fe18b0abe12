package com.samsung.android.dialtacts.common.searchsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.dialer.main.LazyValueSupplier;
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

/** Search settings, opened from the search screen's menu: one switch for recent searches, one for frequent ones. */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    private static SearchSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSettingActivity.class);
        SearchSettingActivity activity = Robolectric.buildActivity(SearchSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int top(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The view has a real size and lies inside the window. */
    private static void assertInWindow(android.view.View window, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    @Test
    public void switchesStartOnAndSayItInTheirDescription() {
        SearchSettingActivity activity = open();

        // As the window lays the screen out: the title bar with Up at the top, the recent searches row under it.
        android.view.View window = activity.getWindow().getDecorView();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertInWindow(window, toolbar);
        assertTrue(toolbar.getNavigationIcon() != null);
        assertInWindow(window, activity.recentSearchLayout);
        assertInWindow(window, activity.recentSwitchView);
        assertTrue(top(toolbar) + toolbar.getHeight() <= top(activity.recentSearchLayout));
        assertTrue(activity.recentSwitchView.isChecked());
        assertEquals(activity.getString(R.string.show_recent_search) + ", " + activity.getString(R.string.status_on_text),
            activity.recentSearchLayout.getContentDescription().toString());
    }

    @Test
    public void tappingTheRecentRowTurnsRecentSearchesOff() {
        SearchSettingActivity activity = open();
        activity.recentSearchLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.recentSwitchView.isChecked());
        assertEquals(activity.getString(R.string.show_recent_search) + ", " + activity.getString(R.string.status_off_text),
            activity.recentSearchLayout.getContentDescription().toString());
        // The choice is kept: the screen opened again starts with it.
        assertFalse(open().recentSwitchView.isChecked());
    }

    @Test
    public void eachRowTogglesItsOwnSettingAndTheResultSaysWhetherAnythingChanged() {
        SearchSettingActivity activity = open();
        // Without the smart suggestions service there are no frequent searches: the row is gone, and its divider.
        assertEquals(android.view.View.GONE, activity.frequentlySearchLayout.getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.divider).getVisibility());
        // Back at the starting state, the screen reports no change (1); a change is reported as 0.
        activity.recentSearchLayout.performClick();
        activity.recentSearchLayout.performClick();
        assertTrue(activity.recentSwitchView.isChecked());
        assertEquals(1, shadowOf(activity).getResultCode());

        android.content.pm.PackageInfo scs = new android.content.pm.PackageInfo();
        scs.packageName = "com.samsung.android.smartsuggestions";
        scs.applicationInfo = new android.content.pm.ApplicationInfo();
        scs.applicationInfo.packageName = scs.packageName;
        scs.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(scs);
        activity = open();
        assertEquals(android.view.View.VISIBLE, activity.frequentlySearchLayout.getVisibility());
        // With the service, the frequent searches row shows under the recent one.
        assertInWindow(activity.getWindow().getDecorView(), activity.frequentlySwitchView);
        assertTrue(top(activity.recentSearchLayout) + activity.recentSearchLayout.getHeight() <= top(activity.frequentlySearchLayout));
        activity.frequentlySearchLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.frequentlySwitchView.isChecked());
        assertTrue(activity.recentSwitchView.isChecked());
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.show_frequently_search) + ", " + activity.getString(R.string.status_off_text),
            activity.frequentlySearchLayout.getContentDescription().toString());
        SearchSettingActivity again = open();
        assertFalse(again.frequentlySwitchView.isChecked());
        assertTrue(again.recentSwitchView.isChecked());
    }
}
