/*
 * Adapter for the places search list, built from PlaceListViewInfo entries in items whose view
 * type selects the row: 0 a location header, 1 a filter header, anything else a
 * SearchResultItemView. onCreateViewHolder keeps the header views in fields and wires them to the
 * click listeners and filter lists set on the adapter beforehand. onBindViewHolder refreshes the
 * location header from searchFilter's presenter and fills type 2 rows from their Place. Entries
 * whose display name is a no-result key show a custom view instead, and binding the show-more
 * entry asks the same presenter for a larger page.
 */
package app.places.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.dialer.places.view.widget.PlacesFilterView;
import com.samsung.android.dialer.places.view.widget.PlacesLocationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import analytics.events.ClickViewMoreInCategoryTrackEvent;
import app.Logger2;
import app.dialer.listeners3.PlacesFilterListener;
import app.dialer.listeners3.PlacesFragment2;
import dialer.placedetail.PlaceSearchPresenter;
import app.listeners.ItemClickListener;
import app.place.model.Place;
import app.place.model.PlaceListViewInfo;
import app.place.model.PlacesLocation;
import app.search.result.ClickListener;
import app.search.result.OrderType;
import app.search.result.SearchResultItemView;
import app.selection2.DragSelectionHandler;
import app.selection2.HistoryAdapter;

import app.text.DebugLog;
import app.arrays.ArrayUtils;
import app.contact.load.ContactDataSource;
import app.dialpad.dsds.ShortcutIntentBuilder;
import photorequest.PhotoRequest;
import searchui.SearchResultViews;
import app.parcel4.StringFormatter;

public final class PlacesListAdapter
extends HistoryAdapter {
    /**
     * Passed to showCustomView for no-result rows.
     */
    public final DragSelectionHandler bindListener = new DragSelectionHandler(2, this);
    public final Context context;
    public final ContactDataSource imageLoader;
    /**
     * Raw list of PlaceListViewInfo; positions index it directly, and its size is the item count.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Set when a type 0 row is created and read when one is bound, so it points at the most
     * recently created location header.
     */
    public PlacesLocationView locationView;
    /**
     * Read only when the location header is created, so it must be set before that row is built to
     * take effect.
     */
    public View.OnClickListener itemClickListener;
    /**
     * Replaced each time a type 1 row is created.
     */
    public PlacesFilterView filterView;
    /**
     * Place rows get a click listener at bind time only while this is non-null.
     */
    public PlacesFilterListener itemClickHandler;
    /**
     * Like itemClickListener, this is read only when a filter header is created.
     */
    public ClickListener filterClickListener;
    public List filterTags;
    /**
     * Handed by reference to the filter view's adapter as its selected set, so adding or removing
     * tags here is seen there without recreating the row. Assigning a new set to this field is not
     * seen there.
     */
    public Set selectedTags;
    public PlacesFragment2 nearbyFilter;
    /**
     * Its presenter supplies the header location and serves show-more paging; it must be non-null
     * before a location header is bound.
     */
    public PlacesFragment2 searchFilter;

    public PlacesListAdapter(Context context, ContactDataSource serviceHelper) {
        this.context = context;
        this.imageLoader = serviceHelper;
        this.filterTags = new ArrayList();
        this.selectedTags = new HashSet();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return ((PlaceListViewInfo) this.items.get(position)).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerView.ViewHolder holder = (PlacesFooterViewHolder) viewHolder;
        // Only type 2 rows and the location header are bound here: the header shows the location the presenter
        // searches around (a location picked on the map too). The filter header is filled in when it is created.
        if (2 != holder.getItemViewType()) {
            if (holder.getItemViewType() == 0) {
                this.locationView.setLocation(this.searchFilter.presenter.location);
            }
            return;
        }
        View itemView = holder.itemView;
        // Place rows are created as SearchResultItemView; a holder with another view is logged and
        // left unbound.
        if (!(itemView instanceof SearchResultItemView)) {
            Logger2.warn("PlacesListAdapter", "failed bind places list " + itemView + ", " + position);
            return;
        }
        Place place = ((PlaceListViewInfo) this.items.get(position)).getPlace();
        SearchResultItemView resultView = (SearchResultItemView) itemView;
        if (SearchResultViews.isNoResultKey(place.getDisplayName())) {
            DebugLog.logWithValue(StringFormatter.concat(position, "showCustomItemView - ", " / "), place.getDisplayName(), "PlacesListAdapter");
            // Binding the show-more entry starts the load itself, so each time it is bound another
            // request goes out. With no searchFilter, or for any other no-result key, a custom
            // view is shown instead.
            if (this.searchFilter != null && "gal_search_show_more".equals(place.getDisplayName())) {
                PlaceSearchPresenter presenter = this.searchFilter.presenter;
                // The shown places end with this row, so 20 places give a pageSize of 40: one page more.
                presenter.pageSize = presenter.places.size() + 19;
                // Page index 2 loads theme places. Any other index loads category places and
                // tracks the request with the location's coordinates, the new page size and the
                // category name.
                if (presenter.getPageIndex() == 2) {
                    presenter.loadThemePlaces();
                } else {
                    presenter.loadCategoryPlaces();
                    String categoryName = presenter.categoryName;
                    PlacesLocation location = presenter.location;
                    ClickViewMoreInCategoryTrackEvent event = new ClickViewMoreInCategoryTrackEvent(location.getLatitude(), location.getLongitude(), presenter.pageSize, categoryName);
                    presenter.placeSource.track(event);
                }
            } else {
                resultView.showCustomView(place.getDisplayName(), this.bindListener, null, null);
            }
        } else {
            // Rows are recycled, so leftovers from an earlier binding, such as the custom view, ad
            // text and top icon, are hidden before this place is filled in.
            View customTypeView = resultView.getCustomTypeView();
            if (customTypeView != null) {
                customTypeView.setVisibility(View.GONE);
            }
            ImageView photoView = resultView.ensurePhotoView();
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            String photoUri = place.getPhotoUri();
            // A null or empty photo URI loads Uri.EMPTY instead of being parsed.
            Uri uri = TextUtils.isEmpty(photoUri) ? Uri.EMPTY : Uri.parse(photoUri);
            ShortcutIntentBuilder placeholder = new ShortcutIntentBuilder();
            PhotoRequest photoRequest = new PhotoRequest(uri, placeholder);
            Context context = this.context;
            photoRequest.size = context.getResources().getDimensionPixelSize(2131166974);
            this.imageLoader.loadPhoto(photoView, photoRequest);
            View adTextView = resultView.getAdTextView();
            if (adTextView != null) {
                adTextView.setVisibility(View.GONE);
            }
            ImageView topIconImageView = resultView.getTopIconImageView();
            if (topIconImageView != null) {
                topIconImageView.setVisibility(View.GONE);
            }
            int sponsorType = place.getSponsorType();
            // Sponsor type 2 shows an ad label whose string is resolved in the Korean locale
            // whatever the device language. Types 3 and 4 show the top icon, and any other type
            // leaves both hidden.
            if (sponsorType == 2) {
                Configuration configuration = context.getResources().getConfiguration();
                Configuration koreanConfiguration = new Configuration(configuration);
                koreanConfiguration.setLocale(Locale.KOREA);
                resultView.setAdText(context.createConfigurationContext(koreanConfiguration).getResources().getString(2131952704));
            } else if (sponsorType == 3 || sponsorType == 4) {
                resultView.showTopIcon();
            }
            resultView.showName(place.getDisplayName());
            double ratingAverage = place.getRatingAverage();
            // A negative average means no rating and hides the group, while 0.0 is still shown.
            if (ratingAverage >= 0.0) {
                resultView.setRating(ratingAverage);
            } else {
                View ratingViewGroup = resultView.getRatingViewGroup();
                if (ratingViewGroup != null) {
                    ratingViewGroup.setVisibility(View.GONE);
                }
            }
            int ratingCount = place.getRatingCount();
            // A count of 0 or less hides the review count.
            if (ratingCount > 0) {
                resultView.setReviewCount(ratingCount);
            } else {
                View reviewCountTextView = resultView.getReviewCountTextView();
                if (reviewCountTextView != null) {
                    reviewCountTextView.setVisibility(View.GONE);
                }
            }
            String ratingProvider = place.getRatingProvider();
            // The literal string "NULL" is treated like an empty provider and hides the text.
            if (!TextUtils.equals(ratingProvider, "NULL") && !TextUtils.isEmpty(ratingProvider)) {
                resultView.setRatingProviderText(ratingProvider);
            } else {
                View ratingProviderTextView = resultView.getRatingProviderTextView();
                if (ratingProviderTextView != null) {
                    ratingProviderTextView.setVisibility(View.GONE);
                }
            }
            // Distance gets one decimal in the default locale, followed by the unit, so 0.84 with
            // unit km shows 0.8km.
            if (!TextUtils.isEmpty(place.getDistanceUnit())) {
                resultView.showStatusText(String.format(Locale.getDefault(), "%.1f", Double.valueOf(place.getDistance())) + place.getDistanceUnit());
            }
            // Price comes first, then category, joined by " / ": for example, $$ and Cafe give $$
            // / Cafe. If both are empty, the line is hidden.
            ArrayList information = new ArrayList();
            String price = place.getPrice();
            if (!TextUtils.isEmpty(price)) {
                information.add(price);
            }
            if (!TextUtils.isEmpty(place.getCategoryName())) {
                information.add(place.getCategoryName());
            }
            if (information.isEmpty()) {
                View informationTextView = resultView.getInformationTextView();
                if (informationTextView != null) {
                    informationTextView.setVisibility(View.GONE);
                }
            } else {
                resultView.setInformationText(TextUtils.join(" / ", information));
            }
            // The delivery and reservation icons each show only when their title is non-empty.
            if (TextUtils.isEmpty(place.getDeliveryTitle())) {
                resultView.hideIconView(OrderType.DELIVERY);
            } else {
                resultView.showIcon(OrderType.DELIVERY);
            }
            if (TextUtils.isEmpty(place.getReservationTitle())) {
                resultView.hideIconView(OrderType.RESERVATION);
            } else {
                resultView.showIcon(OrderType.RESERVATION);
            }
            if (this.itemClickHandler != null) {
                // The listener keeps the position from this bind.
                resultView.setOnClickListener(new ItemClickListener(position, 5, this));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        Context context = this.context;
        PlacesFooterViewHolder holder;
        // Every type is wrapped in a PlacesFooterViewHolder: 0 builds the location header, 1 the
        // filter header, and any other value a full-width place row.
        if (viewType != 0) {
            if (viewType != 1) {
                View itemView;
                holder = new PlacesFooterViewHolder(itemView = new SearchResultItemView(context));
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                LinearLayout layout;
                holder = new PlacesFooterViewHolder(layout = new LinearLayout(context));
                PlacesFilterView newFilterView = new PlacesFilterView(context, null, 0);
                // A fresh filter view is built each time. Its adapter gets the current tags and
                // the shared selected set, then notifyDataSetChanged redraws it.
                newFilterView.setupViews();
                this.filterView = newFilterView;
                newFilterView.setOnFilterClickListener(this.filterClickListener);
                PlacesFilterView currentFilterView = this.filterView;
                List tags = this.filterTags;
                Set selected = this.selectedTags;
                PlacesCategoriesAdapter filterAdapter = currentFilterView.filterAdapter;
                filterAdapter.setItems(tags);
                filterAdapter.selectedItems = selected;
                filterAdapter.notifyDataSetChanged();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = context.getResources().getDimensionPixelSize(2131166907);
                layout.addView(this.filterView, params);
                layout.setLayoutParams(params);
            }
        } else {
            LinearLayout layout;
            holder = new PlacesFooterViewHolder(layout = new LinearLayout(context));
            (this.locationView = new PlacesLocationView(context)).setOnClickListener(this.itemClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(this.locationView, params);
            layout.setLayoutParams(params);
        }
        return holder;
    }
}
