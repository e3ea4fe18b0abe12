/*
 * Hosts the call duration screen. onCreate sets up the layout, a bottom navigation bar and a tab
 * strip. When a CallDurationFragment attaches, the activity keeps a reference to it and gives it a
 * presenter built from the shared schedulers and a new CallMessageHolder. The fragment's
 * onCreateView fills its CallDurationTabHolder with the multi-SIM flag, SIM names and icons.
 * onPostResume then reads that holder to either show and wire the two SIM tabs or hide the strip.
 */
package com.samsung.android.dialer.calllog.view;

import analytics.tracker.TrackerHelper;

import app.calllog.ui.CallMessageHolder;

import app.calllog6.BottomNavListener;
import app.calllog6.CallDurationTabHolder;

import app.phone.BaseFragmentActivity;

import app.dispatch.SchedulerSetup;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.dialer.R;

import androidx.appcompat.app.ActionBar;

public class CallDurationActivity extends BaseFragmentActivity {
    /**
     * Set only in onAttachFragment; while it is null, onPostResume does nothing.
     */
    public CallDurationFragment fragment;
    /**
     * Tab strip container found in onCreate; onPostResume looks up both SIM tabs inside it.
     */
    public View tabView;

    public static final int DEFAULT_POSITION = 0;

    // Hands the attached call duration fragment its presenter.
    @Override
    public final void onAttachFragment(Fragment baseFragment) {
        super.onAttachFragment(baseFragment);
        if (baseFragment instanceof CallDurationFragment) {
            this.fragment = (CallDurationFragment) baseFragment;
            // A new presenter is built on every attach. The fragment's onCreate step calls
            // setSimId on it, so it must be set before then.
            this.fragment.presenter = new TrackerHelper(this.fragment, SchedulerSetup.schedulers, new CallMessageHolder());
        }
    }

    @Override
    public final String getLogTag() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_duration);
        // A touch outside the activity window finishes the activity.
        setFinishOnTouchOutside(true);
        setTitle(R.string.call_duration);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(12);
        }
        BottomNavigationView bottomNav = findViewById(R.id.call_duration_bottom_nav);
        // Only the calls item is given an explicit content description, taken from tab_all_title.
        bottomNav.getMenu().findItem(R.id.navigation_calls).setContentDescription(getString(R.string.tab_all_title));
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavListener(this, bottomNav));
        this.tabView = findViewById(R.id.call_duration_tabs_layout);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPostResume() {
        // Expects the fragment's onCreateView to have filled the holder's flag, names and icons by
        // now.
        super.onPostResume();
        if (fragment != null) {
            CallDurationTabHolder tabHolder = this.fragment.viewManager;
            View tabsView = tabView;

            tabHolder.tabOne = tabsView.findViewById(R.id.tab_one);
            tabHolder.tabTwo = tabsView.findViewById(R.id.tab_two);
            // isSelected holds the multi-SIM flag copied in by the fragment; with a single SIM it
            // is false and the whole strip is hidden.
            if (tabHolder.isSelected != false) {
                tabsView.setVisibility(View.VISIBLE);
                tabHolder.tabOne.setTitle(tabHolder.titleText);
                tabHolder.tabTwo.setTitle(tabHolder.subtitleText);
                // lastTabIndex and lastTabCount hold the SIM icon resource ids for slots 0 and 1.
                tabHolder.tabOne.setIcon(tabHolder.lastTabIndex);
                tabHolder.tabTwo.setIcon(tabHolder.lastTabCount);
                tabHolder.tabOne.setPosition(1);
                tabHolder.tabTwo.setPosition(2);
                // Both tabs share one focus listener, one click listener and one touch listener
                // from the holder.
                tabHolder.tabOne.setListener(tabHolder.focusListener);
                tabHolder.tabTwo.setListener(tabHolder.focusListener);
                tabHolder.tabOne.setOnClickListener(tabHolder.timeFormatter);
                tabHolder.tabTwo.setOnClickListener(tabHolder.timeFormatter);
                tabHolder.tabOne.setOnTouchListener(tabHolder.durationFormatter);
                tabHolder.tabTwo.setOnTouchListener(tabHolder.durationFormatter);
            } else {
                tabsView.setVisibility(View.GONE);
            }
        }
    }
}
