/*
 * Handles taps on the recommended-places screen. One listener class serves four buttons, and the
 * action code given at construction picks which one. Each branch casts the fragment's presenter to
 * RecommendedPlacesPresenter and reads its state (location, place source, loader models, view) to
 * choose the next step. Action 0 checks location permissions and then refreshes visibility, asks
 * for the missing permissions, or shows a permission dialog. Action 1 handles the service
 * agreement, action 2 logs the tap and opens the categories screen, and any other code logs the
 * tap and starts a change-of-location flow.
 */
package app.dialer.listeners3;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import analytics.events.ChangeMyLocationBeforeSearchTrackEvent;
import analytics.events.ClickViewAllCategoriesTrackEvent;
import app.calendar.PermissionsUtil;
import app.Logger2;
import app.common.StatisticLogger;
import app.nearby.logging.NearbyLogging;
import app.place.model.PlacesLocation;
import app.places.ContentResolverHolder;
import app.places.PlacesPermissions;
import app.places2.PlacesLocationModel;
import app.places2.PlacesManagerModel;
import dialer.placedetail.RecommendedPlacesPresenter;
import app.dialer.contract.PlacesPresenter;
import app.places.PlacesActivityStarter;
import app.parcel4.StringFormatter;
import com.samsung.android.dialer.places.view.widget.PlacesLocationView;

import java.util.ArrayList;
import java.util.Objects;

public final class PlacesClickListener implements View.OnClickListener
{
    public final int action;
    public final PlacesFragment fragment;

    /**
     * The action value selects the onClick branch: 0, 1 and 2 each have their own case, and every
     * other value falls to the location branch.
     */
    public PlacesClickListener(PlacesFragment placesFragment, int i)
    {
        this.action = i;
        this.fragment = placesFragment;
    }
    @Override
    public final void onClick(View view)
    {
        int action = this.action;
        PlacesFragment placesFragment = this.fragment;
        switch (action)
        {
            case 0:
                RecommendedPlacesPresenter recommendedPlacesPresenter = (RecommendedPlacesPresenter)placesFragment.presenter;
                ArrayList arrayList = new ArrayList();
                Context context = Logger2.getContext();
                // Only the first two entries of LOCATION_PERMISSIONS are checked, so the array
                // needs at least two elements. Any entry not yet granted is collected into
                // arrayList.
                String[] locationPermissions = PlacesPermissions.LOCATION_PERMISSIONS;
                for (int i = 0; i < 2; i++)
                {
                    String permission = locationPermissions[i];
                    if (!PermissionsUtil.hasPermission(context, permission))
                    {
                        arrayList.add(permission);
                    }
                }
                // An empty list means both permissions are already granted, so the presenter only
                // refreshes its visibility and no request is made.
                if (arrayList.size() == 0)
                {
                    recommendedPlacesPresenter.updateVisibility();
                    return;
                }
                ArrayList arrayList2 = new ArrayList();
                Context context2 = Logger2.getContext();
                // A second pass collects the permissions that isPermissionRevokedByUserFixed
                // reports as revoked and fixed for this package name.
                for (int i = 0; i < 2; i++)
                {
                    String permission = locationPermissions[i];
                    if (PermissionsUtil.isPermissionRevokedByUserFixed(context2, permission, context2.getPackageName()))
                    {
                        arrayList2.add(permission);
                    }
                }
                PlacesFragment targetFragment = recommendedPlacesPresenter.view;
                Objects.requireNonNull(targetFragment);
                // When nothing is fixed-revoked, the permissions still missing from the first pass
                // go to the fragment's activity launcher as a String array. For example, if one of
                // the two permissions is ungranted, a one-element array is launched.
                if (arrayList2.size() == 0)
                {
                    Logger2.debug("PlacesFragment", "request permission " + arrayList.size());
                    targetFragment.activityLauncher.launch((String[]) arrayList.toArray(new String[0]));
                    return;
                }
                // Otherwise the permission dialog is shown with code 1 and a copy of the
                // fixed-revoked list, and the launcher is not used.
                PermissionsUtil.showPermissionDialog(targetFragment.D(), 1,
					targetFragment.context.getString(2131952692), new ArrayList(arrayList2), false);
                return;
            case 1:
                RecommendedPlacesPresenter recommendedPlacesPresenter2 = (RecommendedPlacesPresenter)placesFragment.presenter;
                Objects.requireNonNull(recommendedPlacesPresenter2);
                // Event 1014 is logged before the agreement check, so it is recorded on every tap
                // of this button, whichever branch follows.
                NearbyLogging.sendLog(1014);
                PlacesManagerModel placesManagerModel = recommendedPlacesPresenter2.placeLoaderSource;
                // When the user has agreed, service codes 1 and 2 first write 10 to the named
                // system setting and then refresh visibility. Any other code only refreshes.
                if (placesManagerModel.hasAgreedNumber())
                {
                    int serviceCode = StringFormatter.getServiceCode(placesManagerModel.getPlacesServiceType());
                    if (serviceCode == 1 || serviceCode == 2)
                    {
                        ContentResolverHolder contentResolverHolder = placesManagerModel.settingsSource;
                        Objects.requireNonNull(contentResolverHolder);
                        Settings.System.putInt(contentResolverHolder.resolver, "korea_places_enabled", 10);
                    }
                    recommendedPlacesPresenter2.updateVisibility();
                    return;
                }
                // When the user has not agreed, only service codes 1 and 2 start the introduction
                // activity in the named package. Any other code does nothing beyond the log call
                // above.
                int serviceCode2 = StringFormatter.getServiceCode(placesManagerModel.getPlacesServiceType());
                if (serviceCode2 == 1 || serviceCode2 == 2)
                {
                    Context context3 = recommendedPlacesPresenter2.view.H();
                    Intent intent = new Intent("com.samsung.kt114.PLACES_INTRODUCE");
                    intent.setPackage("com.samsung.kt114provider2");
                    PlacesActivityStarter.startActivity(context3, intent);
                    return;
                }
                return;
            case 2:
                RecommendedPlacesPresenter recommendedPlacesPresenter3 = (RecommendedPlacesPresenter)placesFragment.presenter;
                Objects.requireNonNull(recommendedPlacesPresenter3);
                StatisticLogger.sendLog("171", "1703");
                PlacesLocation location = recommendedPlacesPresenter3.location;
                // A null presenter location is tracked as 0.0, 0.0; the event is still sent.
                ClickViewAllCategoriesTrackEvent clickViewAllCategoriesTrackEvent = new ClickViewAllCategoriesTrackEvent(location == null ? 0.0 : location.getLatitude(), location != null ? location.getLongitude() : 0.0);
                recommendedPlacesPresenter3.placeSource.track(clickViewAllCategoriesTrackEvent);
                Context context4 = recommendedPlacesPresenter3.view.H();
                Intent intent2 = new Intent("com.samsung.android.dialer.places.action.SHOW_PLACES_CATEGORIES");
                intent2.setPackage("com.samsung.android.dialer");
                PlacesActivityStarter.startActivity(context4, intent2);
                return;
            default:
                PlacesPresenter basePresenter = placesFragment.presenter;
                PlacesLocationView placesLocationView = placesFragment.locationView;
                RecommendedPlacesPresenter recommendedPlacesPresenter4 = (RecommendedPlacesPresenter)basePresenter;
                PlacesLocation placesLocation = recommendedPlacesPresenter4.location;
                // This uses the same fallback as action 2: both coordinates become 0.0 when the
                // presenter has no location.
                double latitude;
                double longitude;
                if (placesLocation != null)
                {
                    latitude = placesLocation.getLatitude();
                    longitude = placesLocation.getLongitude();
                }
                else
                {
                    latitude = 0.0;
                    longitude = 0.0;
                }
                StatisticLogger.sendLog("171", "1701");
                ChangeMyLocationBeforeSearchTrackEvent changeMyLocationBeforeSearchTrackEvent = new ChangeMyLocationBeforeSearchTrackEvent(latitude, longitude);
                recommendedPlacesPresenter4.placeSource.track(changeMyLocationBeforeSearchTrackEvent);
                PlacesLocationModel placesLocationModel = recommendedPlacesPresenter4.placeFetcher;
                // The checks run in a fixed order. A disabled GPS source shows the bottom sheet
                // for the location view. GPS on without location permission shows a short toast.
                // Only when both checks pass does map selection start.
                boolean enabled = placesLocationModel.getGpsLocationSource().isEnabled();
                PlacesFragment viewFragment = recommendedPlacesPresenter4.view;
                if (!enabled)
                {
                    viewFragment.showBottomSheet(placesLocationView);
                    return;
                }
                if (!placesLocationModel.hasLocationPermission())
                {
                    Toast.makeText(viewFragment.H(), viewFragment.M().getString(2131952695), Toast.LENGTH_SHORT).show();
                    return;
                }
                PlacesActivityStarter.startMapSelection(viewFragment.H());
                return;
        }
    }
}
