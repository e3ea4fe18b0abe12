/*
 * Shows the places list for one category, described by the intent extras "type", "category_title"
 * and "category_code". onCreate sets both titles, then adds a PlacesFragment2 under the tag
 * "places_list_fragment" only if the fragment manager holds none, so a fragment restored after
 * recreation is not duplicated. The creation path and onAttachFragment both get the presenter
 * through getOrCreatePresenter, which builds and configures one PlaceSearchPresenter on the first
 * call and returns that same object afterwards.
 */
package com.samsung.android.dialer.places.component.activities;

import app.base.LoggingActivity;

import app.Logger2;

import app.places2.PlacesLocationModel;

import app.places2.PlacesManagerModel;

import app.dialer.listeners3.PlacesFragment2;

import app.places2.ListDataLoader;

import dialer.placedetail.PlaceSearchPresenter;

import features.ContactsFeatures;

import app.dispatch.SchedulerSetup;

import androidx.appcompat.app.ActionBar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class PlacesListActivity extends LoggingActivity {
    /**
     * Built on the first getOrCreatePresenter call and shared by every PlacesFragment2 attached to
     * this activity.
     */
    public PlaceSearchPresenter presenter;

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PlacesFragment2) {
            PlacesFragment2 placesFragment2 = (PlacesFragment2) fragment;
            // Covers fragments that the framework restores, which skip the creation branch in
            // onCreate.
            placesFragment2.presenter = getOrCreatePresenter(placesFragment2);
        }
    }

    @Override
    public final String getLogTag() {
        return "PlacesListActivity";
    }

    /**
     * Only the first call constructs and configures the presenter; on later calls the fragment
     * argument is ignored, so the presenter stays bound to the first fragment it was given.
     */
    public final PlaceSearchPresenter getOrCreatePresenter(PlacesFragment2 fragment) {
        if (this.presenter == null) {
            this.presenter = new PlaceSearchPresenter(fragment, SchedulerSetup.schedulers, ContactsFeatures.get(), PlacesLocationModel.get(), PlacesManagerModel.get(), ListDataLoader.get());
            // A "type" of 1001, or no "type" extra at all (which defaults to 1001), gives page
            // index 1; any other value, such as 1002, gives 2.
            int i = 2;
            if (getIntent().getIntExtra("type", 1001) == 1001) {
                i = 1;
            }
            PlaceSearchPresenter placeSearchPresenter = this.presenter;
            // Missing extras arrive as null and are passed on to the presenter unchanged.
            String categoryTitle = getIntent().getStringExtra("category_title");
            String categoryCode = getIntent().getStringExtra("category_code");
            placeSearchPresenter.setPageIndex(i);
            placeSearchPresenter.categoryName = categoryTitle;
            placeSearchPresenter.setThemeId(categoryCode);
        }
        return this.presenter;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Logger2.debug("PlacesListActivity", "onCreate");
        super.onCreate(bundle);
        setContentView(2131559532);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(12, 12);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
            actionBar.setTitle(getIntent().getStringExtra("category_title"));
        }
        // The activity title is set as well as the action bar title; the action bar branch is
        // skipped when there is no action bar.
        setTitle(getIntent().getStringExtra("category_title"));
        PlacesFragment2 placesFragment2 = (PlacesFragment2) getSupportFragmentManager().findFragmentByTag("places_list_fragment");
        if (placesFragment2 == null) {
            PlacesFragment2 listFragment = new PlacesFragment2();
            // The presenter is assigned before commit; onAttachFragment then runs for this
            // fragment as well and assigns the same cached instance.
            listFragment.presenter = getOrCreatePresenter(listFragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            backStackRecord.add(2131363283, listFragment, "places_list_fragment");
            backStackRecord.commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689503, menu);
        Drawable icon = menu.findItem(2131363285).getIcon();
        if (icon != null) {
            icon.setTint(getColor(2131099656));
        }
        return super.onCreateOptionsMenu(menu);
    }
}
