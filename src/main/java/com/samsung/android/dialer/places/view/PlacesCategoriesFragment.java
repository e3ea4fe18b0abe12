/*
 * Builds the categories screen in code: a horizontal LinearLayout holds two ViewStubs around a
 * rounded container, and that container holds a vertical RecyclerView whose adapter has a
 * PlacesLocationView header. On every start the fragment asks the presenter's location model for
 * the place location and the places model for filter options. Results are delivered on the main
 * thread to callbacks tied to the presenter. A location chosen on the map screen comes back
 * through onActivityResult and is looked up the same way. The hosting activity must set presenter
 * before onStart, onActivityResult, onOptionsItemSelected or onDestroy run, since each of them
 * dereferences it.
 */
package com.samsung.android.dialer.places.view;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import app.dispatch.Schedulers;

import rxsource.DeferredSource;

import app.contacts.source.CallbackDispatcher;

import app.dialer.ActionHelper;

import app.dialer.DispatchingCallback;

import app.dialer.listeners.ActionClickListener;

import app.calendar.ScreenUtils;

import app.contacts5.ContactsHelper;

import app.places.CoordinateLookupCallable;

import app.nearby.logging.NearbyLogging;

import app.places2.FilterOptionsCallable;

import app.places2.PlacesLocationModel;

import app.places2.PlacesModel;

import app.places.ui.PlacesCategoriesAdapter;

import app.search.result.RoundedCornerRecyclerView2;

import placedetail.PlaceDetailCallback;
import com.samsung.android.dialer.places.view.helper.PlacesSearchLauncher;

import searchui.SearchResultViews;

import io.reactivex.rxjava3.core.Single;

import app.rx.RxHelper;

import app.support.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.dialer.places.view.widget.PlacesLocationView;
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

public class PlacesCategoriesFragment extends Fragment {
    /**
     * Saved in onAttach and used to build every view in onCreateView, which relies on the
     * framework calling onAttach first.
     */
    public Context context;
    public LinearLayout contentLayout;
    /**
     * Both stubs use the same layout resource; SearchResultViews.applyWeightLayout gets them
     * together with roundedContainer after view creation and on each configuration change.
     */
    public ViewStub bottomStub;
    public RoundedCornerRecyclerView2 recyclerView;
    public PlacesCategoriesAdapter filterAdapter;
    public LinearLayout rootLayout;
    public RoundedCornerLinearLayout roundedContainer;
    /**
     * Assigned by the hosting activity in onAttachFragment, not by this class.
     */
    public ActionHelper presenter;
    public PlacesLocationView locationView;
    public ViewStub topStub;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 140 with RESULT_OK (-1) is handled; a cancelled or other result is
        // ignored. Missing coordinate extras fall back to 0.0.
        if (i == 140 && i2 == -1) {
            double latitude = intent.getDoubleExtra("latitude", 0.0d);
            double longitude = intent.getDoubleExtra("longitude", 0.0d);
            ActionHelper actionHelper = this.presenter;
            PlacesLocationModel locationModel = (PlacesLocationModel) actionHelper.locationModel;
            // The coordinates go through the presenter's schedulers, and the result is delivered
            // on the main thread to PlaceDetailCallback mode 2, with errors going to
            // Preconditions.pool17.
            CoordinateLookupCallable coordinateLookup = new CoordinateLookupCallable(locationModel, latitude, longitude, 1);
            RxHelper.create((Schedulers) actionHelper.contactsHelper, new DeferredSource(coordinateLookup, 2)).observeOn(Schedulers.mainThread()).subscribe(new ConsumerSingleObserver(new PlaceDetailCallback(actionHelper, 2), Preconditions.pool17));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The adapter is created at attach time so it already exists when onCreateView wires it
        // in; each attach replaces it.
        this.filterAdapter = new PlacesCategoriesAdapter(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Enables the menu so onOptionsItemSelected receives the search and home items.
        setHasOptionsMenu(true);
        // Top stub, rounded list container and bottom stub side by side
        this.rootLayout = new LinearLayout(this.context);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.topStub = new ViewStub(this.context);
        this.topStub.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.topStub.setLayoutResource(2131559526);
        this.bottomStub = new ViewStub(this.context);
        this.bottomStub.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.bottomStub.setLayoutResource(2131559526);
        this.roundedContainer = new RoundedCornerLinearLayout(this.context);
        this.roundedContainer.setRoundedCorners(15);
        this.roundedContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.recyclerView = new RoundedCornerRecyclerView2(this.context);
        this.recyclerView.setAdapter(this.filterAdapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        // The back-reference lets the adapter call into this fragment (its click kind 21 reads it from selectedItems).
        this.filterAdapter.selectedItems = this;
        // The location header heads the list (PlaceDetailCallback shows the location on it); a tap opens the map.
        this.locationView = new PlacesLocationView(this.context);
        this.locationView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.locationView.setOnClickListener(new ActionClickListener(28, this));
        this.filterAdapter.setHeaderView(this.locationView);
        // Recomputed in onConfigurationChanged as well, so the list follows screen changes.
        this.recyclerView.setTallScreen(ScreenUtils.isTallScreen(getActivity()));
        this.roundedContainer.addView(this.recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.topStub);
        this.rootLayout.addView(this.roundedContainer);
        this.rootLayout.addView(this.bottomStub);
        return this.rootLayout;
    }

    @Override
    public final void onDestroy() {
        // After the superclass call the presenter's location model is disposed, so presenter must
        // still be set at this point.
        super.onDestroy();
        ((PlacesLocationModel) this.presenter.locationModel).dispose();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Repeats the sizing done in onViewCreated so the stubs and container follow the new
        // configuration.
        SearchResultViews.applyWeightLayout(this.roundedContainer, this.topStub, this.bottomStub, getContext());
        this.recyclerView.setTallScreen(ScreenUtils.isTallScreen(getActivity()));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // For the search item the fragment logs event 3001, opens the integrated search with the
        // context of the presenter's fragment, and returns false, leaving the event unconsumed.
        if (itemId == 2131363285) {
            NearbyLogging.sendLog(3001);
            PlacesSearchLauncher.startIntegratedSearch(((PlacesCategoriesFragment) this.presenter.fragment).context, null);
            return false;
        } else if (itemId != 16908332) {
            return false;
        } else {
            NearbyLogging.sendLog(3005);
            // Up is handled as a back press, logged as 3005, and reported as consumed.
            getActivity().onBackPressed();
            return true;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActionHelper actionHelper = this.presenter;
        // Each run starts a new location search and a new filter-options load; both results go to
        // callbacks on the presenter, on the main thread (the location is shown on the location header).
        Single searchPlacesLocation = ((PlacesLocationModel) actionHelper.locationModel).searchPlacesLocation().observeOn(Schedulers.mainThread());
        // Mode 1 receives the location result, and DispatchingCallback(18) receives any error.
        PlaceDetailCallback placeDetailCallback = new PlaceDetailCallback(actionHelper, 1);
        DispatchingCallback dispatchingCallback = new DispatchingCallback(18);
        searchPlacesLocation.subscribe(new ConsumerSingleObserver(placeDetailCallback, dispatchingCallback));
        PlacesModel placesModel = (PlacesModel) actionHelper.placesModel;
        // Filter options come from FilterOptionsCallable(placesModel, 0) through the presenter's
        // schedulers; success goes to CallbackDispatcher kind 12 bound to the presenter's
        // fragment, and failure goes to PlaceDetailCallback mode 0.
        RxHelper.create((Schedulers) actionHelper.contactsHelper, new DeferredSource(new FilterOptionsCallable(placesModel, 0), 2)).observeOn(Schedulers.mainThread()).subscribe(new ConsumerSingleObserver(new CallbackDispatcher(12, (PlacesCategoriesFragment) actionHelper.fragment), new PlaceDetailCallback(actionHelper, 0)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Sizing runs here because the stubs and container only exist once onCreateView has
        // returned.
        SearchResultViews.applyWeightLayout(this.roundedContainer, this.topStub, this.bottomStub, getContext());
    }
}
