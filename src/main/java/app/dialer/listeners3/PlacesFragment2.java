/*
 * A fragment that shows a list of places and forwards lifecycle and result events to its
 * PlaceSearchPresenter. It builds its view tree in code: a vertical root holds a top stub, a
 * rounded container wrapping the recycler view, and a bottom stub. It wires the list adapter's
 * callbacks back to itself and to filter listeners. onAttach must run before onCreateView, because
 * the view code uses the context and scheduler that onAttach stores. The presenter field is read
 * in onActivityResult, onDestroy, onStart and the menu handler but is not assigned in this class,
 * so it must be set before those run.
 */
package app.dialer.listeners3;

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

import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import rxsource.DeferredSource;
import app.Logger2;
import app.dispatch.Schedulers;
import app.dialer.listeners.ActionClickListener;
import app.ims.factory.ContactPhotoHelper;
import app.nearby.logging.NearbyLogging;
import app.place.model.Place;
import app.place.model.PlaceListViewInfo;
import app.places.CoordinateLookupCallable;
import app.places.ui.PlacesListAdapter;
import com.samsung.android.dialer.places.view.helper.PlacesSearchLauncher;
import app.places2.PlacesLocationModel;
import app.search.result.RoundedCornerRecyclerView2;
import app.startup.ComponentCallbacksRegistrar;
import app.support.Preconditions;
import app.sync.FieldMapper;
import app.contact.load.ContactDataSource;
import dialer.placedetail.PlaceSearchConsumer;
import dialer.placedetail.PlaceSearchPresenter;
import searchui.SearchResultViews;
import io.reactivex.rxjava3.core.Single;
import app.rx.RxHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PlacesFragment2 extends Fragment
{
    /**
     * Set in onAttach, and used to construct every view in onCreateView.
     */
    public Context context;
    public PlacesListAdapter adapter;

    public PlaceSearchPresenter presenter;
    public LinearLayout rootLayout;
    /**
     * Holds ComponentCallbacksRegistrar.callbacks from onAttach and is handed to the
     * PlacesListAdapter constructor.
     */
    public ContactDataSource scheduler;
    public RoundedCornerLinearLayout roundedLayout;

    public RoundedCornerRecyclerView2 recyclerView;
    public ViewStub topStub;
    public ViewStub bottomStub;

    /**
     * Replaces the adapter's rows. Two rows built from empty Place objects, with codes 0 and 1,
     * always come first, followed by each place mapped through FieldMapper(1). A list of 5 places
     * leaves the adapter with 7 items, and an empty list still leaves the 2 leading rows.
     */
    public final void changeData(List list)
    {
        PlacesListAdapter placesListAdapter = this.adapter;
        Objects.requireNonNull(placesListAdapter);
        Logger2.debug("PlacesListAdapter", "changeData");
        ArrayList<PlaceListViewInfo> arrayList = placesListAdapter.items;
        // The adapter's own items list is cleared and refilled in place, so the adapter keeps the
        // same list instance.
        arrayList.clear();
        PlaceListViewInfo placeListViewInfo = new PlaceListViewInfo(new Place(), 0);
        PlaceListViewInfo placeListViewInfo2 = new PlaceListViewInfo(new Place(), 1);
        arrayList.add(placeListViewInfo);
        arrayList.add(placeListViewInfo2);
        arrayList.addAll((Collection)list.stream().map(new FieldMapper(1)).collect(Collectors.toList()));
        placesListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent)
    {
        // Only request code 140 with a result of -1 (RESULT_OK) is handled. Missing extras fall
        // back to 0.0 for each coordinate.
        if (i == 140 && i2 == -1)
        {
            double doubleExtra = intent.getDoubleExtra("latitude", 0.0);
            double doubleExtra2 = intent.getDoubleExtra("longitude", 0.0);
            PlaceSearchPresenter placeSearchPresenter = this.presenter;
            PlacesLocationModel placesLocationModel = placeSearchPresenter.placeFetcher;
            Objects.requireNonNull(placesLocationModel);
            // The picked coordinates are looked up inside a deferred single that is subscribed on
            // the presenter's scheduler and observed on the main thread. The success result goes
            // to PlaceSearchConsumer with code 2, and Preconditions.pool17 receives any error.
            CoordinateLookupCallable coordinateLookupCallable = new CoordinateLookupCallable(placesLocationModel, doubleExtra, doubleExtra2, 1);
            DeferredSource deferredSource = new DeferredSource(coordinateLookupCallable, 2);
            Single observeOn = RxHelper.subscribeOn(placeSearchPresenter.scheduler, deferredSource).observeOn(Schedulers.mainThread());
            PlaceSearchConsumer placeSearchConsumer = new PlaceSearchConsumer(placeSearchPresenter, 2);
            ContactPhotoHelper contactPhotoHelper = Preconditions.pool17;
            observeOn.subscribe(new ConsumerSingleObserver(placeSearchConsumer, contactPhotoHelper));
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        this.scheduler = ComponentCallbacksRegistrar.callbacks;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Enabling the options menu here is what routes the search and home items to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        LinearLayout linearLayout = new LinearLayout(this.context);
        this.rootLayout = linearLayout;
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewStub viewStub = new ViewStub(this.context);
        this.topStub = viewStub;
        // Both stubs have wrap-content width and inflate the same layout resource. They are
        // passed, together with the rounded container, to applyWeightLayout after the view is
        // created and on every configuration change.
        viewStub.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.topStub.setLayoutResource(2131559526);
        ViewStub viewStub2 = new ViewStub(this.context);
        this.bottomStub = viewStub2;
        viewStub2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.bottomStub.setLayoutResource(2131559526);
        PlacesListAdapter placesListAdapter = new PlacesListAdapter(this.context, this.scheduler);
        this.adapter = placesListAdapter;
        // The fragment is both the nearby and the search filter target. Two separate
        // PlacesFilterListener instances handle filter clicks and the item click handler, and
        // ActionClickListener with code 29 handles item clicks.
        placesListAdapter.nearbyFilter = this;
        placesListAdapter.searchFilter = this;
        placesListAdapter.filterClickListener = new PlacesFilterListener(this);
        placesListAdapter.itemClickListener = new ActionClickListener(29, this);
        placesListAdapter.itemClickHandler = new PlacesFilterListener(this);
        RoundedCornerRecyclerView2 roundedCornerRecyclerView2 = new RoundedCornerRecyclerView2(this.context);
        this.recyclerView = roundedCornerRecyclerView2;
        roundedCornerRecyclerView2.setAdapter(this.adapter);
        // Orientation 1 gives a vertical list, and false keeps the layout in normal, non-reversed
        // order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.recyclerView.setRoundedEnabled(true);
        RoundedCornerLinearLayout roundedCornerLinearLayout = new RoundedCornerLinearLayout(this.context);
        this.roundedLayout = roundedCornerLinearLayout;
        // The flags OR together to 15, so all four corner bits are set on the container.
        roundedCornerLinearLayout.setRoundedCorners(1 | 2 | 4 | 8);
        this.roundedLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.roundedLayout.addView(this.recyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.topStub);
        this.rootLayout.addView(this.roundedLayout);
        this.rootLayout.addView(this.bottomStub);
        return this.rootLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's placeFetcher together with the fragment, which is the
        // counterpart to the reload done in onStart.
        this.presenter.placeFetcher.dispose();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Re-applies the weight layout to the same three views so their sizing follows the new
        // configuration without rebuilding the view tree.
        SearchResultViews.applyWeightLayout(this.roundedLayout, this.topStub, this.bottomStub, getContext());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The method returns true only for home. The search item launches integrated search but
        // still returns false, so that event is not reported as consumed.
        boolean z = false;
        int itemId = menuItem.getItemId();
        if (itemId == 2131363285) {
            NearbyLogging.sendLog(4001);
            PlacesSearchLauncher.startIntegratedSearch(this.presenter.view.context, null);
        } else if (itemId == android.R.id.home)
        {
            NearbyLogging.sendLog(4006);
            getActivity().onBackPressed();
            z = true;
        }
        return z;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so places are reloaded on
        // every return, not just the first.
        this.presenter.reloadPlaces();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        SearchResultViews.applyWeightLayout(this.roundedLayout, this.topStub, this.bottomStub, getContext());
    }
}
