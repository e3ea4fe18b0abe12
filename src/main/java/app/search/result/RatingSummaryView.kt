/*
 * An abstract rounded-corner card for a search result's rating summary that builds its child views
 * only when first needed. Each setter creates its TextView, ImageView or star row on the first
 * call and adds it to this layout. Later calls reuse that view, make it visible and update its
 * content. The name and information text sizes come from fields at creation time, so set those
 * fields before the first call that creates those views. Subclasses supply initTopIcon, and
 * showTopIcon depends on it to create topIconImageView.
 */
package app.search.result

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout

abstract class RatingSummaryView(context: Context) : RoundedCornerConstraintLayout(context, null) {
    var adTextView: TextView? = null

    var informationTextView: TextView? = null

    /**
     * This pixel size is applied only when ensureInformationTextView creates the view, so changing
     * it later does not resize a view that already exists.
     */
    var informationTextSize: Int = 0

    /**
     * This pixel size is read only when ensureNameTextView creates the name view.
     */
    var nameTextSize: Int = 0

    var nameTextView: TextView? = null

    var photoView: ImageView? = null

    var ratingProviderTextView: TextView? = null

    var ratingViewGroup: LinearLayout? = null

    var reviewCountTextMarginStart: Int = 0

    var reviewCountTextView: TextView? = null

    var topIconHeight: Int = 0

    var topIconImageView: ImageView? = null

    var topIconWidth: Int = 0

    /**
     * Each label is a Lazy fed by a BadgeLabelProvider with its own index (0, 1 or 2), so each
     * string is computed on first read and then reused for the life of the view.
     */
    private val defaultThemeTextDelivery: Lazy<String> =
            lazy(BadgeLabelProvider(this, 0))

    private val defaultThemeTextReservation: Lazy<String> =
            lazy(BadgeLabelProvider(this, 1))

    private val ratingProviderFormat: Lazy<String> =
            lazy(BadgeLabelProvider(this, 2))

    /**
     * Resolves the theme attribute to a drawable resource id, following references, and uses that
     * drawable as the background of the whole card.
     */
    init {
        val outValue = TypedValue()
        context.theme.resolveAttribute(
                android.R.attr.listChoiceBackgroundIndicator,
                outValue,
                true,
        )
        setBackgroundResource(outValue.resourceId)
    }

    private fun getDefaultThemeTextDelivery(): String {
        return defaultThemeTextDelivery.value
    }

    private fun getDefaultThemeTextReservation(): String {
        return defaultThemeTextReservation.value
    }

    private fun getRatingProviderFormat(): String {
        return ratingProviderFormat.value
    }

    /**
     * Gives icons[i] to the i-th child of ratingViewGroup for i from 0 to 4. The group must exist
     * with five ImageView children and icons must hold five ids. setRating guarantees both; a
     * direct call before setRating fails on the !!.
     */
    fun setRatingIcons(icons: IntArray) {
        for (index in 0 until 5) {
            val child = ratingViewGroup!!.getChildAt(index)
            val imageView = child as ImageView
            imageView.setImageResource(icons[index])
        }
    }

    // Abstract methods
    abstract fun initTopIcon()

    /**
     * Creates the view once and adds it; later calls do nothing. It does not change visibility.
     * TEXT_START aligns the view by the text's own direction, not by the layout direction.
     */
    open fun ensureInformationTextView() {
        if (informationTextView == null) {
            val textView = TextView(getContext())
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            textView.setTextAppearance(2132017793)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, informationTextSize.toFloat())
            textView.setTextColor(
                    textView.context.getColor(2131100768),
            )
            informationTextView = textView
            addView(textView)
        }
    }

    /**
     * Uses the same one-time creation as the information view. VIEW_START aligns it to the view's
     * resolved layout direction rather than the text's direction.
     */
    open fun ensureNameTextView() {
        if (nameTextView == null) {
            val textView = TextView(getContext())
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
            textView.setTextAppearance(2132017793)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize.toFloat())
            textView.setTextColor(
                    textView.context.getColor(2131100767),
            )
            nameTextView = textView
            addView(textView)
        }
    }

    /**
     * Only RESERVATION selects the reservation label; DELIVERY, any other value and null all
     * return the delivery label.
     */
    fun getThemeText(themeType: OrderType?): String {
        return if (themeType == OrderType.RESERVATION) {
            getDefaultThemeTextReservation()
        } else {
            getDefaultThemeTextDelivery()
        }
    }

    /**
     * On the first call the resource text set during creation is replaced by adText straight away.
     * Every call shows the view again. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken
     * as raw pixels.
     */
    fun setAdText(adText: String?) {
        if (adTextView == null) {
            val textView = TextView(getContext())
            textView.setText(2131952703)
            textView.setBackgroundResource(2131231483)
            textView.setGravity(Gravity.CENTER)
            val padding = textView.context.getResources().getDimensionPixelSize(2131166936)
            textView.setPadding(padding, 0, padding, 0)
            textView.setTextColor(
                    textView.context.getResources()
                            .getColor(2131100710, textView.context.getTheme()),
            )
            textView.setTextSize(
                    0,
                    textView.context.getResources().getDimensionPixelSize(2131166937).toFloat(),
            )
            adTextView = textView
            addView(textView)
        }
        adTextView!!.setVisibility(VISIBLE)
        adTextView!!.setText(adText)
    }

    fun setInformationText(text: String?) {
        ensureInformationTextView()
        informationTextView!!.setVisibility(VISIBLE)
        informationTextView!!.setText(text)
    }

    /**
     * Returns the single photo view and makes it visible on every call, so a caller that only
     * wants the reference still unhides it.
     */
    fun ensurePhotoView(): ImageView {
        var photoView = this.photoView
        if (photoView == null) {
            photoView = ImageView(getContext())
            this.photoView = photoView
            addView(photoView)
        }
        this.photoView!!.setVisibility(VISIBLE)

        return this.photoView!!
    }

    fun setRatingProviderText(provider: String?) {
        if (ratingProviderTextView == null) {
            val textView = TextView(getContext())
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            textView.setTextAppearance(2132017793)
            textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textView.context.getResources().getDimensionPixelSize(2131166954).toFloat(),
            )
            textView.setTextColor(
                    textView.context.getColor(2131100768),
            )
            textView.setSingleLine(true)
            textView.setEllipsize(TextUtils.TruncateAt.END)
            ratingProviderTextView = textView
            addView(textView)
        }
        ratingProviderTextView!!.setVisibility(VISIBLE)
        // The format string is read lazily, once, and provider is its only argument. Where the
        // format uses %s, a null provider prints as the word null.
        ratingProviderTextView!!.setText(String.format(getRatingProviderFormat(), provider))
    }

    // Shows five star icons, filled in half-star steps for the given rating.
    fun setRating(rating: Double) {
        // The row is built once from five square FIT_XY ImageViews that share one size. LTR is
        // forced so slot 0 stays leftmost in right-to-left locales.
        if (this.ratingViewGroup == null) {
            val linearLayout = LinearLayout(getContext())
            linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            linearLayout.setOrientation(LinearLayout.HORIZONTAL)
            for (i in 0 until 5) {
                val imageView: ImageView = ImageView(linearLayout.context)
                imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                val ratingIconSize =
                        linearLayout.context.getResources()
                                .getDimensionPixelSize(2131166952)
                val layoutParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(ratingIconSize, ratingIconSize)
                linearLayout.addView(imageView, layoutParams)
            }
            this.ratingViewGroup = linearLayout
            addView(linearLayout)
        }
        ratingViewGroup!!.setVisibility(VISIBLE)
        // The branches step by 0.5 and each upper bound is inclusive. For example, 2.6 fails the
        // <= 2.25 test and matches <= 2.75. Slots one and two then take the slot-0 icon of the <=
        // 1.25 branch, slot three takes the slot-0 icon of <= 0.75, and the rest keep the <= 0.25
        // icon. Ratings of zero or below fall in this first branch. NaN fails every comparison and
        // so reaches the last branch.
        if (rating <= 0.25) {
            setRatingIcons(
                    intArrayOf(
                            2131231738,
                            2131231738,
                            2131231738,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 0.75) {
            setRatingIcons(
                    intArrayOf(
                            2131231740,
                            2131231738,
                            2131231738,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 1.25) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231738,
                            2131231738,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 1.75) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231740,
                            2131231738,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 2.25) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231738,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 2.75) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231740,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 3.25) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231738,
                            2131231738,
                    ),
            )
        } else if (rating <= 3.75) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231740,
                            2131231738,
                    ),
            )
        } else if (rating <= 4.25) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231738,
                    ),
            )
        } else if (rating <= 4.75) {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231740,
                    ),
            )
        } else {
            setRatingIcons(
                    intArrayOf(
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231739,
                            2131231739,
                    ),
            )
        }
    }

    fun setReviewCount(reviewCount: Int) {
        var resolvedReviewCount = reviewCount
        // A negative count hides an existing view and returns without creating one. Zero and above
        // show the count in parentheses, so 12 becomes (12).
        if (resolvedReviewCount < 0) {
            reviewCountTextView?.setVisibility(GONE)
            return
        }
        if (reviewCountTextView == null) {
            val textView = TextView(getContext())
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            textView.setTextAppearance(2132017793)
            textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textView.context.getResources().getDimensionPixelSize(2131166954)
                            .toFloat(),
            )
            textView.setTextColor(
                    textView.context.getColor(2131100768),
            )
            textView.setSingleLine(true)
            reviewCountTextView = textView
            addView(textView)
        }
        reviewCountTextView!!.setVisibility(VISIBLE)
        reviewCountTextView!!.setText("(" + resolvedReviewCount + ")")
    }

    fun showTopIcon() {
        initTopIcon()
        // The !! throws unless initTopIcon has set topIconImageView.
        topIconImageView!!.setVisibility(VISIBLE)
    }

    companion object {
        @JvmStatic
        fun isVisible(view: View?): Boolean {
            // Returns false for null, INVISIBLE and GONE; the visibility of ancestor views is not
            // checked.
            return view != null && view.getVisibility() == View.VISIBLE
        }
    }
}
