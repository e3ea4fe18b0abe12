/*
 * Shows a list of places with an optional header row at position 0. While headerView is set every
 * place position is shifted by one, and getPlaceItem, getItemId, getItemViewType and
 * onBindViewHolder all apply that shift. A place becomes a card (type 0), or a filter row (type 1)
 * when its display name is a no-result key; the header is type -1. Binding a card fills photo,
 * badges, rating and an info line. Binding the row named gal_search_show_more asks the
 * recommended-places presenter for more results.
 */
package app.places.ui

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.MultiClickListener
import app.Logger2 as AppLog
import app.dialer.listeners3.PlacesFragment
import app.nearby.logging.NearbyLogging
import app.place.model.Place
import app.search.result.EmptyStateView
import app.search.result.OrderType
import app.search.result.ProductCardView
import app.selection2.HistoryAdapter
import app.selection2.SelectionCallbacks
import app.contact.load.ContactDataSource as ServiceHelper
import app.ui.foreground.ResourceForegroundDrawable as ResourceBitmapDrawable
import dialer.placedetail.RecommendedPlacesPresenter
import app.dialer.background.EmptyBackgroundProvider as BackgroundColorOptions
import androidx.core.app.m_2 as PlaceholderDrawable
import app.calllog.AppFunctionHandler
import photorequest.PhotoRequest
import photostroke.StrokeOptions
import searchui.SearchResultViews
import app.parcel4.StringFormatter
import java.util.Locale
import app.dialpad.dsds.ShortcutIntentBuilder

class PlacesAdapter(val context: Context, val imageLoader: ServiceHelper) : HistoryAdapter() {
    lateinit var primaryPresenter: PlacesFragment
    lateinit var searchPresenter: PlacesFragment
    var headerView: View? = null
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * Column count read once from an integer resource at construction.
     */
    var spanCount = context.resources.getInteger(2131427520)
    var items: List<Place>? = null
    /**
     * Handed to each filter row through showState.
     */
    val clickHandler: SelectionCallbacks = SelectionCallbacks(2, this)

    fun hasHeader(): Boolean {
        return this.headerView != null
    }

    fun isHeaderPosition(i: Int): Boolean {
        // Only position 0 counts as the header, and only while headerView is set.
        return this.hasHeader() && i < 1
    }

    override fun getItemCount(): Int {
        // A null list counts as zero; for example, five places plus a header give six rows.
        var size = if (this.items == null) 0 else items!!.size
        if (this.hasHeader()) {
            size++
        }
        AppLog.logDebug("PlacesBaseAdapter", StringFormatter.formatWithInt(size, "getItemCount - ", " / h = ").append(this.hasHeader()).append(" / f = false").toString())
        return size
    }

    fun getPlaceItem(index: Int): Place? {
        // The header maps to -1; otherwise the header offset is removed, so with a header position
        // 3 reads items[2].
        val i = if (!isHeaderPosition(index)) {
            if (hasHeader()) index - 1 else index
        } else {
            -1
        }

        // An index past the end of the list, or a null list, yields null rather than throwing.
        return if (i != -1 && items != null && items!!.size > i) {
            items!![i]
        } else null

    }

    override fun getItemId(i: Int): Long {
        // The header gets id -1 and a missing place gets 0; other ids are hash codes of the place
        // id, so places whose ids hash alike share an id.
        if (isHeaderPosition(i)) {
            return -1
        }
        val b = this.getPlaceItem(i) ?: return 0
        return b.id.hashCode().toLong()
    }

    override fun getItemViewType(i: Int): Int {
        if (this.isHeaderPosition(i)) {
            return -1
        }
        val b = this.getPlaceItem(i)
        // A missing place falls back to the card type 0.
        return if (b == null || !SearchResultViews.isNoResultKey(b.displayName)) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v: PlacesBaseViewHolder = holder as PlacesBaseViewHolder

        if (!this.isHeaderPosition(position)) {
            val b = this.getPlaceItem(position)
            // A non-header position with no place throws IllegalStateException, and its message
            // repeats the header adjustment.
            checkNotNull(b) {
                val i2: Int = if (!isHeaderPosition(position)) {
                    if (hasHeader()) position - 1 else position
                } else {
                    -1
                }
                "couldn't move to original position $position, adjusted position $i2"
            }

            AppLog.logDebug("PlacesAdapter", "onBindItemViewHolder - " + v.getItemType())

            if (v is PlacesFilterViewHolder) {
                val c_ = v
                val c = b.displayName
                AppLog.logDebug("PlacesAdapter", "onBindCustomItemViewHolder - " + c_.getItemType() + " / " + c)
                // Binding this row triggers the next load, and does so each time it is bound; the
                // page size becomes page plus 19, so page 1 gives 20.
                if ("gal_search_show_more" == c) {
                    val m0 = searchPresenter.presenter as RecommendedPlacesPresenter
                    NearbyLogging.sendLog(1009)
                    m0.pageSize = m0.page + 19
                    m0.loadRecommended()
                } else {
                    val m = this.clickHandler
                    // Any other name is shown as an empty-state row wired to clickHandler.
                    c_.filterView.showState(c, m, null, null)
                }
            } else if (holder is PlacesLocationViewHolder) {
                val v1: PlacesLocationViewHolder = v as PlacesLocationViewHolder
                val j_ = v1.locationView
                val x = j_.ensurePhotoView()

                val d1 = b.photoUri
                // A null or empty photo uri becomes Uri.EMPTY instead of being parsed.
                val uri: Uri = if (TextUtils.isEmpty(d1)) {
                    Uri.EMPTY
                } else {
                    Uri.parse(d1)
                }

                val r = AppLog.getContext().resources
                val type = ImageView.ScaleType.FIT_XY

                val b1 = PhotoRequestOptions()
                b1.placeholder = ResourceBitmapDrawable(2131231737)
                val type1 = ImageView.ScaleType.CENTER
                val backgroundOptions = BackgroundColorOptions()
                backgroundOptions.color = AppLog.getContext().resources.getColor(2131100775, null)
                b1.background = backgroundOptions
                val cornerRadius = r.getDimensionPixelSize(2131166950).toFloat()
                val strokeColor = r.getColor(2131100776, null)
                val strokeWidth = r.getDimensionPixelSize(2131166986)
                val strokeOptions = StrokeOptions()
                strokeOptions.cornerRadius = cornerRadius
                strokeOptions.setStroke(strokeColor, strokeWidth)
                b1.stroke = strokeOptions
                val type2 = ImageView.ScaleType.CENTER_CROP
                (b1.placeholder as PlaceholderDrawable).setScaleType(type1)
                b1.scaleType = type2
                val u = PhotoRequest(uri, b1)
                // The photo is loaded at a fixed pixel size taken from a dimension resource.
                u.targetSize = context.resources.getDimensionPixelSize(2131166948)
                imageLoader.loadPhoto(x, u)

                val deliveryTitle = b.deliveryTitle
                // Each badge shows only when its title is non-empty; otherwise the matching view
                // is hidden, deliveryBadge for delivery and promoBadge for reservation.
                if (!TextUtils.isEmpty(deliveryTitle)) {
                    j_.showBadge(OrderType.DELIVERY, deliveryTitle!!)
                } else {
                    val a0 = j_.deliveryBadge
                    a0?.setVisibility(View.GONE)
                }

                val reservationTitle = b.reservationTitle
                if (!TextUtils.isEmpty(reservationTitle)) {
                    j_.showBadge(OrderType.RESERVATION, reservationTitle!!)
                } else {
                    val a0 = j_.promoBadge
                    a0?.setVisibility(View.GONE)
                }

                // Reset on every bind because card views are recycled; only sponsor types 2 to 4
                // turn either one back on.
                j_.adTextView?.setVisibility(View.GONE)
                j_.topIconImageView?.setVisibility(View.GONE)

                val v5 = b.sponsorType
                // Type 2 reads its ad label through a context forced to the Korean locale, so that
                // label stays in one language whatever the device locale; types 3 and 4 show the
                // top icon, and other types show neither.
                if (v5 == 2) {
                    val configuration0 = context.getResources().getConfiguration()
                    val configuration = Configuration(configuration0)
                    configuration.setLocale(Locale.KOREA)
                    j_.setAdText(context.createConfigurationContext(configuration).resources.getString(2131952704))
                } else if (v5 == 3 || v5 == 4) {
                    j_.showTopIcon()
                }

                val c = b.displayName
                j_.ensureNameTextView()
                j_.nameTextView!!.visibility = View.VISIBLE
                j_.nameTextView!!.text = c

                val l = b.ratingAverage
                // Only a negative average hides the rating group, so 0.0 is still shown.
                if (l >= 0.0) {
                    j_.setRating(l)
                } else {
                    val v9 = j_.ratingViewGroup
                    v9?.visibility = View.GONE
                }

                val m = b.ratingCount
                // A count of zero or less hides the review count.
                if (m > 0) {
                    j_.setReviewCount(m)
                } else {
                    val v7 = j_.reviewCountTextView
                    v7?.visibility = View.GONE
                }

                val n3 = b.ratingProvider
                if (!TextUtils.isEmpty(n3)) {
                    j_.setRatingProviderText(n3)
                } else {
                    val v11 = j_.ratingProviderTextView
                    v11?.visibility = View.GONE
                }

                val i_ = ArrayList<String?>()
                // Distance appears only when a unit is present, formatted to one decimal in the
                // default locale: 2.46 with unit km gives 2.5km.
                val v1_2: String = if (TextUtils.isEmpty(b.distanceUnit)) {
                    ""
                } else {
                    String.format("%.1f", b.distance) + b.distanceUnit
                }

                if (v1_2.isNotEmpty()) {
                    i_.add(v1_2)
                }
                val price = b.price
                if (!TextUtils.isEmpty(price)) {
                    i_.add(price)
                }

                if (!TextUtils.isEmpty(b.categoryName)) {
                    i_.add(b.categoryName)
                }

                // The non-empty parts are joined with " / ", for example "2.5km / $$ / Cafe"; with
                // none of them the information line is hidden.
                if (i_.isEmpty()) {
                    val v0 = j_.informationTextView
                    v0?.visibility = View.GONE
                } else {
                    j_.setInformationText(TextUtils.join(" / ", i_))
                }

                // Card clicks go through a MultiClickListener of kind 7 that holds this adapter,
                // the holder and the place.
                val v0_5 = MultiClickListener(this, v, b, 7)
                j_.setOnClickListener(v0_5)
            } else {
                AppLog.logError("PlacesAdapter", "onBindItemViewHolder - failed - unknown viewholder")
            }
        }
    }

    override fun onCreateViewHolder(view: RecyclerView, i: Int): RecyclerView.ViewHolder {
        val context = this.context
        // Type -2 builds a holder with no view; getItemViewType here only yields -1, 0 and 1.
        when (i) {
            -2 -> return PlacesPlainViewHolder(null as View?)
            -1 -> return PlacesPlainViewHolder(this.headerView)
            1 -> {
                val emptyView = EmptyStateView(context, 0)
                val v1 = PlacesFilterViewHolder(emptyView)

                // The view is also stored on the holder because onBindViewHolder reads it through
                // filterView.
                v1.filterView = emptyView
                return v1
            }
            else -> {
                val v2 = ProductCardView(context)
                val v3 = PlacesLocationViewHolder(v2)

                // Binding reads every card through locationView, so it must be set here.
                v3.locationView = v2
                return v3
            }
        }
    }
}

/*
 * The place photo's image options go through the running photo family (as
 * CallLogPhotoLayout): the options are AppFunctionHandler's image-request kind (7), its background
 * an EmptyBackgroundProvider holding the colour, its placeholder a foreground painter (m_2), the
 * rounded stroke its frame. The loader (ComponentCallbacksRegistrar's ContactDataSource) reads no
 * options, so the request carries none; only its uri and size are used.
 */
private fun PhotoRequestOptions(): AppFunctionHandler = AppFunctionHandler(7)

/** The background colour, kept where the call-log photo keeps it (resourceId). */
private var BackgroundColorOptions.color: Int
    get() = resourceId
    set(value) {
        resourceId = value
    }

/** The rounded stroke of the photo, the request's frame. */
private var AppFunctionHandler.stroke: Any?
    get() = frame
    set(value) {
        frame = value
    }

private fun PlaceholderDrawable.setScaleType(scaleType: ImageView.ScaleType) = F0(scaleType)

/** The size the photo is loaded at. */
private var PhotoRequest.targetSize: Int
    get() = size
    set(value) {
        size = value
    }

/** A photo request by uri; the options are not handed to the loader (it reads none). */
@Suppress("UNUSED_PARAMETER")
private fun PhotoRequest(uri: Uri, options: AppFunctionHandler): PhotoRequest =
    PhotoRequest(uri, ShortcutIntentBuilder())
