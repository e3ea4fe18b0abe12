package app.contacts.source;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentResultListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.calling.dialog.BaseDialogFragment;
import app.place.model.LocationStatus;
import app.place.model.PlacesLocation;
import app.places.ui.PlacesCategoriesAdapter;
import app.places2.PlacesLocationModel;
import app.places2.PlacesManagerModel;
import app.playback.PlaybackCallback;
import com.samsung.android.dialer.places.view.PlacesCategoriesFragment;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Merged callback class (one small callback per kind, as the callers build it):
 * 0  ContactListDataSource change stream: logs each change the observer relays.
 * 2  wraps a Callable (payload) so it can be run as the source of a Single.
 * 6  PlacesLocationModel GPS fetch: keeps a fetched location as the model's current one; an error
 *    becomes a LOCATION_SERVICE_NOT_AVAILABLE location.
 * 7  PlacesManagerModel: emergency/ultra power saving setting changed, so the cached places
 *    service type is dropped and worked out again on the next read.
 * 9  voicemail player events of a call history row.
 * 12 PlacesCategoriesFragment: the loaded category list goes to its filter adapter.
 * 14 PlaceDetailFragment's similar places: the tapped Place opens its own detail screen.
 * 17 BaseDialogFragment: the fragment result for its key goes to the dialog's resultListener.
 * 22 SpeedDialPresenter: the speed dial load source (payload = the SpeedDialModel).
 * Photo loaders (PhotoDataSource) report each finished request through applyPhotoResult; the
 * list owning the dispatcher (target/controller) is asked to refresh.
 */
public final class CallbackDispatcher implements Consumer<Object>, Function<Object, Object>, Callable<Object>,
        FragmentResultListener, PlaybackCallback {
    public final int kind;
    public final Object target;
    /** The same object as target, under the name the photo loader reads. */
    public final Object controller;
    /** Photo results by request, filled by applyPhotoResult. */
    public final Map<Object, Object> photoResults = new ConcurrentHashMap<>();

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.controller = target;
    }

    public CallbackDispatcher(Object target, int kind) {
        this(kind, target);
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                Logger2.info("ContactListDataSource", "listenChange - onChange");
                return;
            case 7: {
                PlacesManagerModel model = (PlacesManagerModel) target;
                Logger2.debug("PlacesManagerModel", "emergency/UPSM setting changed : " + value);
                model.cachedServiceType = 0;
                return;
            }
            case 12: {
                PlacesCategoriesFragment fragment = (PlacesCategoriesFragment) target;
                PlacesCategoriesAdapter adapter = fragment.filterAdapter;
                if (adapter != null) {
                    adapter.setItems((List<?>) value);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 14: {
                // SimilarPlacesView (PlaceDetailCallback): the tapped similar place opens its own
                // detail screen, queried as the place list's rows are (its id, name and category)
                // through the same channel and from the same location as the place shown now
                // (the channel and location are the shown query's).
                app.dialer.listeners3.PlaceDetailFragment fragment = (app.dialer.listeners3.PlaceDetailFragment) target;
                app.place.model.Place place = (app.place.model.Place) value;
                dialer.placedetail.PlaceDetailPresenter presenter = fragment.presenter; // @JvmField
                Object shownQuery = presenter != null ? presenter.expandedView : null; // @JvmField
                app.place.model.PlaceDetailQuery shown = shownQuery instanceof app.place.model.PlaceDetailQuery
                        ? (app.place.model.PlaceDetailQuery) shownQuery : new app.place.model.PlaceDetailQuery();
                Logger2.debug("PlaceDetailPresenter", "onSimilarPlaceClick : " + place.getId());
                app.place.model.PlaceDetailQuery query = new app.place.model.PlaceDetailQuery(shown.getChannelType(), "", "",
                        place.getId(), place.getDisplayName(), place.getCategoryName(), place.getCategoryCode(),
                        shown.getLatitude(), shown.getLongitude());
                android.content.Intent intent = new android.content.Intent("com.samsung.android.dialer.places.action.SHOW_PLACE_DETAIL");
                intent.putExtra("place_identifier", query);
                fragment.startActivity(intent);
                return;
            }
            default:
                Logger2.debug("CallbackDispatcher", "accept kind " + kind + " : " + value);
        }
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 6: {
                PlacesLocationModel model = (PlacesLocationModel) target;
                if (value instanceof Throwable) {
                    Logger2.d("PlacesLocationModel", "getCurrentGpsLocation failed : " + value);
                    return new PlacesLocation(LocationStatus.LOCATION_SERVICE_NOT_AVAILABLE, "", "", 0.0, 0.0);
                }
                PlacesLocation location = (PlacesLocation) value;
                model.placesLocation = location;
                return location;
            }
            default:
                return value;
        }
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 2:
                return ((Callable<?>) target).call();
            default:
                return target;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // kind 17
        BaseDialogFragment fragment = (BaseDialogFragment) target;
        java.util.function.Consumer<Bundle> listener = fragment.getResultListener();
        Logger2.info("BaseDialogFragment", "onFragmentResult : " + requestKey);
        if (listener != null) {
            listener.accept(result);
        }
    }

    @Override
    public void onPlaybackStateChanged(boolean playing) {
        // kind 9
        Logger2.debug("DirectCallingManager", "setIsVoiceMailPlaying : " + playing);
    }

    /** Swipe state of a call log row (CallLogSwipeHelper). */
    public void onActiveChanged(boolean isActive) {
        Logger2.debug("CallLogSwipeHelper", "swipe active : " + isActive);
    }

    /** One finished photo request: the result is kept and the owning list refreshes. */
    public void applyPhotoResult(Object request, Object result) {
        if (request != null && result != null) {
            photoResults.put(request, result);
        }
        if (target instanceof Handler) {
            ((Handler) target).sendEmptyMessage(2);
        }
    }
}
