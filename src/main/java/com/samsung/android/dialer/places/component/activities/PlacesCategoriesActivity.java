/*
 * Hosts the places categories screen: it sets the layout, gives the action bar an up button and a
 * title from resources, and tints the icon of the search menu item. When a
 * PlacesCategoriesFragment attaches, the activity builds one ActionHelper the first time and hands
 * that same instance to each later attached fragment of that type. The helper is built from the
 * shared schedulers, the places model and the location model, so the fragment's requests run on
 * those.
 */
package com.samsung.android.dialer.places.component.activities;

import app.base.LoggingActivity;

import app.Logger2;

import app.contacts5.ContactsHelper;

import features.ContactsFeatures;

import app.places2.PlacesManagerModel;

import app.places2.PlacesLocationModel;

import app.places2.PlacesModel;

import app.dialer.ActionHelper;

import app.coroutine.CoroutineUtils;

import app.dispatch.SchedulerSetup;

import androidx.appcompat.app.ActionBar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.samsung.android.dialer.places.view.PlacesCategoriesFragment;

public class PlacesCategoriesActivity extends LoggingActivity {
    /**
     * Set lazily in onAttachFragment and kept for the activity's lifetime, so a fragment attached
     * again reuses it rather than getting a new one.
     */
    public ActionHelper presenter;

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PlacesCategoriesFragment) {
            PlacesCategoriesFragment placesCategoriesFragment = (PlacesCategoriesFragment) fragment;
            // The helper is bound to the first fragment attached; later fragments only receive a
            // reference to it.
            if (this.presenter == null) {
                app.dispatch.Schedulers contactsHelper = SchedulerSetup.schedulers;
                PlacesModel placesModel = ContactsFeatures.get();
                PlacesLocationModel locationModel = PlacesLocationModel.get();
                PlacesManagerModel.get();
                this.presenter = new ActionHelper(placesCategoriesFragment, contactsHelper, placesModel, locationModel);
            }
            placesCategoriesFragment.presenter = this.presenter;
        }
    }

    @Override
    public final String getLogTag() {
        return "PlacesCategoriesActivity";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Logger2.debug("PlacesCategoriesActivity", "onCreate");
        super.onCreate(bundle);
        setContentView(2131559528);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Value and mask 12 are DISPLAY_HOME_AS_UP (4) plus DISPLAY_SHOW_TITLE (8), so only
            // those two display bits change.
            actionBar.setDisplayOptions(12, 12);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
            actionBar.setTitle(getResources().getText(2131951869));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689503, menu);
        // The tint is applied only when the item has an icon.
        Drawable icon = menu.findItem(2131363285).getIcon();
        if (icon != null) {
            icon.setTint(getColor(2131099656));
        }
        return super.onCreateOptionsMenu(menu);
    }
}
