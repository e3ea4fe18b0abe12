/*
 * Handles taps on the call duration screen's bottom navigation bar. Only one menu item id is
 * recognised. For that item it sends a statistics event, runs a PresenterRunnable through a
 * Completable built from the presenter's owner and state, resets the fragment's timer text and
 * reads out an accessibility announcement. It returns true so the item is shown as selected. Any
 * other item returns false and nothing else happens. The activity and navigation view are fixed at
 * construction.
 */
package app.calllog6;
import io.reactivex.rxjava3.core.Completable;

import analytics.tracker.TrackerHelper;

import app.binding.DependencyHolder;
import app.calllog.ui.CallMessageHolder;
import app.common.StatisticLogger;
import app.tabpresenter.PresenterRunnable;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.dialer.calllog.view.CallDurationActivity;
import com.samsung.android.dialer.calllog.view.CallDurationFragment;

public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final CallDurationActivity activity;
    public final BottomNavigationView bottomNav;

    public BottomNavListener(CallDurationActivity activity, BottomNavigationView bottomNav) {
        this.activity = activity;
        this.bottomNav = bottomNav;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        boolean z;
        int i = CallDurationActivity.DEFAULT_POSITION;
        CallDurationActivity activity = this.activity;
        activity.getClass();
        // The id is compared with the tapped item's id. A mismatch skips every step below.
        if (item.getItemId() == 2131363038) {
            StatisticLogger.sendLog("107", "1207");
            TrackerHelper presenter = activity.fragment.presenter;
            CallMessageHolder holder = (CallMessageHolder) presenter.owner;
            int state = presenter.state;
            DependencyHolder dependencyHolder = (DependencyHolder) holder.second;
            dependencyHolder.getClass();
            // The runnable captures the presenter's state as read at this moment, so a later
            // change to presenter.state does not reach this task.
            PresenterRunnable runnable = new PresenterRunnable(state, 2, dependencyHolder);
            Completable.fromAction(runnable).n();
            ((CallDurationFragment) presenter.helper).resetTimerText();
            BottomNavigationView bottomNavigationView = this.bottomNav;
            String contentDescription = activity.getString(2131952030);
            // The announcement is made through the navigation view so accessibility services speak
            // it even when no text changes on screen.
            bottomNavigationView.announceForAccessibility(contentDescription);
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
