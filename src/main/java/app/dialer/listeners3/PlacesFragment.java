package app.dialer.listeners3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.places.view.widget.PlacesLocationView;
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;

import app.Logger2;
import app.dialer.contract.PlacesPresenter;
import app.place.model.Place;
import app.places.ui.PlacesAdapter;
import app.places2.PlacesManagerModel;
import features.ContactsFeatures;
import dialer.placedetail.RecommendedPlacesPresenter;

/**
 * The places tab of the main screen: the current location on top and, in a rounded card below
 * it, the recommended places list or, when places can't be shown (country unsupported, location
 * permission missing), an empty view with one action. DialtactsActivity sets the presenter when
 * the fragment is attached; the presenter decides which of the two the card shows.
 */
public class PlacesFragment extends Fragment
{
    public Context context;
    public Context activityContext;

    public PlacesPresenter presenter;
    public PlacesLocationView locationView;
    public RoundedCornerLinearLayout cardContainer;
    public RecyclerView recyclerView;
    public ViewStub emptyViewStub;
    /** Null until showEmptyView inflates the stub. */
    public View emptyView;
    /** Created with the first places to show. */
    public PlacesAdapter adapter;

    /**
     * Requests the location permissions that PlacesClickListener found missing; whatever the
     * answer, the presenter then re-checks which state to show.
     */
    public final ActivityResultLauncher<String[]> activityLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestMultiplePermissions(),
        result -> {
            Logger2.debug("PlacesFragment", "permission result " + result);
            if (this.presenter != null)
            {
                this.presenter.updateVisibility();
            }
        });

    /** The host activity, for dialogs that need one. */
    public final Activity D()
    {
        return requireActivity();
    }

    public final Context H()
    {
        return requireContext();
    }

    public final Resources M()
    {
        return getResources();
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        this.activityContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View root = layoutInflater.inflate(R.layout.places_tab_fragment, viewGroup, false);
        this.locationView = root.findViewById(R.id.places_location_view);
        this.cardContainer = root.findViewById(R.id.places_card_container);
        this.recyclerView = root.findViewById(R.id.places_recycler_view);
        this.emptyViewStub = root.findViewById(R.id.places_empty_stub);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        // A click on the location asks to change it (the listener's default branch).
        this.locationView.setOnClickListener(new PlacesClickListener(this, 3));
        return root;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if (this.presenter != null)
        {
            this.presenter.updateVisibility();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (this.presenter instanceof RecommendedPlacesPresenter)
        {
            ((RecommendedPlacesPresenter) this.presenter).placeFetcher.dispose();
        }
    }

    /**
     * Shows the recommended places in the list; the adapter, with the lists' photo manager,
     * is made the first time.
     */
    public final void showPlaces(List<Place> places)
    {
        if (this.adapter == null)
        {
            PlacesAdapter placesAdapter = new PlacesAdapter(this.context,
                app.startup.ComponentCallbacksRegistrar.callbacks);
            placesAdapter.primaryPresenter = this;
            placesAdapter.searchPresenter = this;
            this.adapter = placesAdapter;
            this.recyclerView.setAdapter(placesAdapter);
        }
        this.adapter.setItems(places);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Inflates the empty view the first time it is needed; later calls keep the one inflated.
     */
    public final void showEmptyView()
    {
        if (this.emptyView == null)
        {
            this.emptyView = this.emptyViewStub.inflate();
        }
    }

    /**
     * Shown when the location service is off: a sheet under the location view that explains it
     * and opens the location settings.
     */
    public final void showBottomSheet(PlacesLocationView anchor)
    {
        Context sheetContext = requireContext();
        BottomSheetDialog dialog = new BottomSheetDialog(sheetContext);
        LinearLayout content = new LinearLayout(sheetContext);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(sheetContext);
        message.setText(R.string.places_location_off_message);
        Button settings = new Button(sheetContext);
        settings.setText(R.string.places_location_settings);
        settings.setOnClickListener(view -> {
            dialog.dismiss();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        });
        content.addView(message);
        content.addView(settings);
        dialog.setContentView(content);
        Logger2.debug("PlacesFragment", "showBottomSheet " + (anchor != null));
        dialog.show();
    }
}
