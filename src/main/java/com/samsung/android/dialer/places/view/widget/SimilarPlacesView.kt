/*
 * Renders a list of places as a vertical card of search-result rows with corners painted over
 * them. setSimilarPlaces rebuilds every row from the place list. It requests each photo through
 * ComponentCallbacksRegistrar.callbacks and fills in the name, rating, sponsor mark, distance and
 * category only when that data is present. A tap on a row passes its place to placeClickListener,
 * which is read at tap time. The file-private extensions supply the row's name and photo request
 * options.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.CardDecorator
import app.place.model.Place
import photorequest.PhotoRequest
import app.contacts.source.CallbackDispatcher as PlaceClickListener
import app.dialpad.dsds.ShortcutIntentBuilder
import app.search.result.SearchResultItemView
import app.startup.ComponentCallbacksRegistrar
import app.arrays.ArrayUtils

import java.util.Locale

class SimilarPlacesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val roundedCorner: CardDecorator
    @JvmField
    var placeClickListener: PlaceClickListener? = null

    init {
        orientation = VERTICAL
        val roundedCorner = CardDecorator(context)
        roundedCorner.setCorners(15)
        roundedCorner.setCornerColor(15, ContextCompat.getColor(context, R.color.place_map_bottom_layout_background_color))
        this.roundedCorner = roundedCorner
    }

    /**
     * Corners are drawn after the rows so they cover the rows' edges, sized to the current clip
     * rectangle.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val bounds = roundedCorner.bounds
        canvas.getClipBounds(bounds)
        roundedCorner.drawCorners(canvas)
    }

    fun setPlaceClickListener(listener: PlaceClickListener) {
        placeClickListener = listener
    }

    fun setSimilarPlaces(places: List<Place>) {
        // Rows are rebuilt from scratch on each call, so an empty list leaves the card with no
        // rows.
        removeAllViews()

        var place: Place
        for (i in places.indices) {
            place = places[i]
            val view = SearchResultItemView(context)
            val background = TypedValue()
            // Resolving selectableItemBackground from the theme gives each row the theme's
            // pressed-state background.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, background, true)
            view.setBackgroundResource(background.resourceId)
            view.setOnClickListener(ActionClickListener(this, 1, place))
            var photoUri = Uri.EMPTY
            val photoView = view.ensurePhotoView()
            photoView.scaleType = ImageView.ScaleType.FIT_XY
            if (!place.photoUri.isEmpty()) {
                photoUri = Uri.parse(place.photoUri)
            }
            val shortcutIntentBuilder = ArrayUtils.createShortcutIntentBuilder()
            val photoReuqest = PhotoRequest(photoUri, shortcutIntentBuilder)
            photoReuqest.size = context.resources.getDimensionPixelSize(R.dimen.similar_place_list_item_photo_size_2_0)
            ComponentCallbacksRegistrar.callbacks.loadPhoto(photoView, photoReuqest)

            // Sponsor type 2 shows the sponsor label looked up in a copy of the configuration set
            // to the Korean locale, whatever the device language. Types 3 and 4 show the top icon
            // instead, and any other type shows neither.
            if (place.sponsorType == 2) {
                val configuration = context.resources.configuration
                val configurationWithRegion = Configuration(configuration)
                configurationWithRegion.setLocale(Locale.KOREA)
                val contextWithRegion  = context.createConfigurationContext(configurationWithRegion)
                val sponsoredBy = contextWithRegion.resources.getString(R.string.place_search_result_sponsor_left)
                view.setAdText(sponsoredBy)
            } else if (place.sponsorType == 3 || place.sponsorType == 4) {
                view.showTopIcon()
            }

            view.showName(place.name)
            val rating = place.ratingAverage
            // A rating of 0.0 is still shown and only negative ratings are left off, while the
            // review count needs at least one review.
            if (rating >= 0.0) {
                view.setRating(rating)
            }
            val reviewCount = place.ratingCount
            if (reviewCount > 0) {
                view.setReviewCount(reviewCount.toInt())
            }
            val ratingProvider = place.ratingProvider
            // The literal text NULL counts as no provider, and the provider line is then hidden.
            if ("NULL" != ratingProvider && ratingProvider.isNotEmpty()) {
                view.setRatingProviderText(ratingProvider)
            } else {
                view.ratingProviderTextView?.visibility = View.GONE
            }
            if (place.distanceUnit.isNotEmpty()) {
                // Example: distance 2.46 with unit km becomes 2.5km in an English locale, or 2,5km
                // where the default locale uses a decimal comma.
                view.showStatusText("%.1f".format(Locale.getDefault(),
                    place.distance) + place.distanceUnit)
            }
            if (place.categoryName.isNotEmpty()) {
                view.setInformationText(place.categoryName)
            }
            addView(view)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

/**
 * A similar-place row was tapped (kind 1): the clicked place goes to the listener the place detail
 * set (PlaceDetailCallback kind 2 hands in the fragment's CallbackDispatcher); without one the tap
 * does nothing.
 */
private class ActionClickListener(
    private val view: SimilarPlacesView,
    private val kind: Int,
    private val place: Place
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.placeClickListener?.accept(place)
    }
}

/** The place's shown name (Place keeps it as displayName). */
private val Place.name: String get() = displayName

/**
 * The photo options of a similar-place row: a plain request (the loader draws its own default
 * image when the place has no photo), as the places list builds its rows.
 */
private fun ArrayUtils.createShortcutIntentBuilder() = ShortcutIntentBuilder()
