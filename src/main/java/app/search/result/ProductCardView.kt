/*
 * Measures and places a product card: a photo across the top, optional delivery and promo badges
 * and a top icon stacked over it, then a name row with an optional ad label, a rating row (rating
 * group, review count, provider text) and an information line. onMeasure sizes each child, giving
 * each text view only the width left after the fixed paddings and the siblings before it. It
 * reports a fixed card height chosen by whether the rating group is visible. onLayout then places
 * the children top to bottom, mirroring every horizontal position from the right edge when isRtl
 * is true. showBadge and initTopIcon create their views on demand, and these join both passes once
 * visible.
 */
package app.search.result

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.parcel4.StringFormatter

class ProductCardView(context: Context) : RatingSummaryView(context) {
    /**
     * Stays null until showBadge is called with the DELIVERY type.
     */
    var deliveryBadge: TextView? = null
    /**
     * Holds the badge for every order type other than DELIVERY, and is also created on demand by
     * showBadge.
     */
    var promoBadge: TextView? = null

    // Lazily resolved layout direction and card dimensions
    val rtlLazy = lazy(RtlCheck.INSTANCE)
    /**
     * Each metric is a ProductCardMetric over this view with its own index; lazy computes it once
     * on first read and then reuses it.
     */
    val badgesMarginStartLazy = lazy(ProductCardMetric(this, 1))
    val badgesMarginTopLazy = lazy(ProductCardMetric(this, 2))
    val textPaddingHorizontalLazy = lazy(ProductCardMetric(this, 6))
    val nameMarginTopLazy = lazy(ProductCardMetric(this, 4))
    val adTextMarginEndLazy = lazy(ProductCardMetric(this, 0))
    val ratingGroupMarginTopLazy = lazy(ProductCardMetric(this, 5))
    val informationTextMarginTopLazy = lazy(ProductCardMetric(this, 3))
    val topIconMarginTopLazy = lazy(ProductCardMetric(this, 8))
    val topIconMarginStartLazy = lazy(ProductCardMetric(this, 7))

    /**
     * These sizes and the review count margin are read once from dimension resources here and are
     * not reloaded later.
     */
    init {
        nameTextSize = context.resources.getDimensionPixelSize(2131166946)
        informationTextSize = context.resources.getDimensionPixelSize(2131166944)
        reviewCountTextMarginStart = context.resources.getDimensionPixelSize(2131166953)
        setRoundedCorners(15)
        setCornerBackground(15, context.resources.getColor(2131100748, null))
    }

    /**
     * Each getter unwraps its lazy value as a Number and converts it to Int, so the underlying
     * metric is computed only on the first call.
     */
    private fun getAdTextMarginEnd(): Int = (adTextMarginEndLazy.value as Number).toInt()

    private fun getBadgesMarginStart(): Int = (badgesMarginStartLazy.value as Number).toInt()

    private fun getBadgesMarginTop(): Int = (badgesMarginTopLazy.value as Number).toInt()

    private fun getInformationTextMarginTop(): Int = (informationTextMarginTopLazy.value as Number).toInt()

    private fun getNameMarginTop(): Int = (nameMarginTopLazy.value as Number).toInt()

    private fun getRatingGroupMarginTop(): Int = (ratingGroupMarginTopLazy.value as Number).toInt()

    private fun getTextPaddingHorizontal(): Int = (textPaddingHorizontalLazy.value as Number).toInt()

    private fun getTopIconMarginStart(): Int = (topIconMarginStartLazy.value as Number).toInt()

    private fun getTopIconMarginTop(): Int = (topIconMarginTopLazy.value as Number).toInt()

    /**
     * Answers from rtlLazy, so the first result is kept for the view's lifetime and reused by
     * every later layout pass.
     */
    public override fun isRtl(): Boolean = rtlLazy.value as Boolean

    /**
     * Forces the name onto one line with an end ellipsis, so a title wider than the limit set in
     * onMeasure is cut off rather than wrapped.
     */
    override fun ensureNameTextView() {
        super.ensureNameTextView()
        nameTextView!!.run {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are placed relative to this view's own bounds, so 0 is the left edge and width
        // is the right edge.
        val width = right - left
        var ratingHeight = 0
        var top1 = 0
        var start: Int
        var y: Int
        // The photo fills the full width at its measured height; top1 marks where the text section
        // starts and stays 0 when there is no photo.
        if (isVisible(photoView)) {
            photoView!!.run {
                layout(0, 0, width, measuredHeight)
                top1 = measuredHeight
            }
        }
        // The badge top margin applies only when at least one badge is visible; otherwise the top
        // icon starts at y = 0.
        if (!isVisible(deliveryBadge) && !isVisible(promoBadge)) {
            y = 0
        } else {
            y = getBadgesMarginTop()
        }
        // Badges stack downwards from y over the photo. Example: a top margin of 8 and badge
        // height of 24 put the delivery badge at 8..32 and the promo badge at 32..56; if only the
        // promo badge is shown, it takes 8..32.
        if (isVisible(deliveryBadge)) {
            deliveryBadge!!.run {
                val height = measuredHeight + y
                // In RTL the badge's right edge sits badgesMarginStart in from the card's right
                // edge.
                if (isRtl()) {
                    layout(width - getBadgesMarginStart() - measuredWidth, y, width - getBadgesMarginStart(), height)
                } else {
                    start = getBadgesMarginStart()
                    layout(start, y, start + measuredWidth, height)
                }
                y += measuredHeight
            }
        }
        if (isVisible(promoBadge)) {
            promoBadge!!.run {
                val height = measuredHeight + y
                if (isRtl()) {
                    layout(width - getBadgesMarginStart() - measuredWidth, y, width - getBadgesMarginStart(), height)
                } else {
                    start = getBadgesMarginStart()
                    layout(start, y, start + measuredWidth, height)
                }
                y += measuredHeight
            }
        }
        // The top icon goes below any badges, offset by its own top margin; y is not advanced
        // because nothing else stacks under it.
        if (isVisible(topIconImageView)) {
            topIconImageView!!.run {
                val height = getTopIconMarginTop() + y + measuredHeight
                if (isRtl()) {
                    start = width - getTopIconMarginStart()
                    layout(width - getTopIconMarginStart() - measuredWidth,
                        getTopIconMarginTop() + y, start, height)
                } else {
                    start = getTopIconMarginStart()
                    layout(start, getTopIconMarginTop() + y,
                        getTopIconMarginStart() + measuredWidth, height)
                }
            }
        }
        // The text section starts below the photo, and end is the running top of each row from
        // here on.
        var end = top1 + getNameMarginTop()
        var textPaddingHorizontal: Int
        var nameHeight = 0
        if (isVisible(nameTextView)) {
            nameTextView!!.run {
                nameHeight = measuredHeight
                // textPaddingHorizontal becomes the edge where reading starts: the left padding in
                // LTR, or width minus padding in RTL.
                textPaddingHorizontal = if (isRtl()) width - getTextPaddingHorizontal() else getTextPaddingHorizontal()
                if (isVisible(adTextView)) {
                    adTextView!!.run {
                        val i: Int = measuredWidth
                        // Ad label is vertically centered on the name line
                        val top2 = (nameHeight - measuredHeight) / 2 + end
                        // After the ad label is placed, the start edge moves past its width and
                        // end margin so the name follows it; in RTL it moves left.
                        if (isRtl()) {
                            layout(textPaddingHorizontal - i, top2, textPaddingHorizontal, measuredHeight + top2)
                            textPaddingHorizontal -= i + getAdTextMarginEnd()
                        } else {
                            layout(textPaddingHorizontal, top2, textPaddingHorizontal + i, measuredHeight + top2)
                            textPaddingHorizontal += i + getAdTextMarginEnd()
                        }
                    }
                }
                if (isRtl()) {
                    layout(textPaddingHorizontal - measuredWidth, end, textPaddingHorizontal, end + measuredHeight)
                } else {
                    layout(textPaddingHorizontal, end, measuredWidth + textPaddingHorizontal, measuredHeight + end)
                }
            }
        }
        // nameHeight is 0 when the name is hidden, so the rating row then begins directly at the
        // name margin.
        end += nameHeight
        // start is reset because the name row may have shifted its edge past the ad label.
        if (isRtl()) {
            start = width - getTextPaddingHorizontal()
        } else {
            start = getTextPaddingHorizontal()
        }
        // The rating margin is added only when the rating group is visible; the review count and
        // provider use the same end as their row top.
        if (isVisible(ratingViewGroup)) {
            end += getRatingGroupMarginTop()
            ratingViewGroup!!.run {
                ratingHeight = measuredHeight
                if (isRtl()) {
                    layout(start - measuredWidth, end, start, ratingHeight + end)
                    // Each item in the rating row moves start by its width plus
                    // reviewCountTextMarginStart. Example in LTR: padding 16, rating width 80 and
                    // margin 8 put the review count at x = 104.
                    start -= measuredWidth + reviewCountTextMarginStart
                } else {
                    layout(start, end, measuredWidth + start, ratingHeight + end)
                    start += measuredWidth + reviewCountTextMarginStart
                }
            }
        }
        if (isVisible(reviewCountTextView)) {
            reviewCountTextView!!.run {
                val measuredWidth = measuredWidth
                val measuredHeight = measuredHeight
                // ratingHeight is 0 when the rating group is hidden; the top comes from
                // StringFormatter.centerOffset given the row height, this view's height, 2 and
                // end.
                val top3 = StringFormatter.centerOffset(ratingHeight, measuredHeight, 2, end)
                val end2 = measuredHeight + top3
                if (isRtl()) {
                    layout(start - measuredWidth, top3, start, end2)
                    start -= measuredWidth + reviewCountTextMarginStart
                } else {
                    layout(start, top3, start + measuredWidth, end2)
                    start += measuredWidth + reviewCountTextMarginStart
                }
            }
        }
        // The provider text is last in the row, so start is not advanced after it.
        if (isVisible(ratingProviderTextView)) {
            ratingProviderTextView!!.run {
                val measuredWidth = measuredWidth
                val measuredHeight = measuredHeight
                val top4 = StringFormatter.centerOffset(ratingHeight, measuredHeight, 2, end)
                val bottom = measuredHeight + top4
                if (isRtl()) {
                    layout(start - measuredWidth, top4, start, bottom)
                } else {
                    layout(start, top4, measuredWidth + start, bottom)
                }
            }
        }
        // i1 is the bottom of the rating row; when the rating group is hidden, neither its height
        // nor its margin is included.
        val i1 = end + ratingHeight
        if (isRtl()) {
            start = width - getTextPaddingHorizontal()
        } else {
            start = getTextPaddingHorizontal()
        }
        // The information line starts at the padded edge, not at the start value the rating row
        // advanced.
        if (isVisible(informationTextView)) {
            var infoTop = i1 + getInformationTextMarginTop()
            informationTextView!!.run {
                val measuredHeight = measuredHeight
                val measuredWidth = measuredWidth
                if (isRtl()) {
                    layout(start - measuredWidth, infoTop, start, infoTop + measuredHeight)
                } else {
                    layout(start, infoTop, start + measuredWidth, infoTop + measuredHeight)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Mode 0 is UNSPECIFIED; in that case the card uses a fixed width dimension instead of the
        // spec size.
        val width: Int = if (View.MeasureSpec.getMode(widthMeasureSpec) == 0)
            context.resources.getDimensionPixelSize(2131166963)
        else
            View.MeasureSpec.getSize(widthMeasureSpec)
        var height = 0
        if (isVisible(photoView)) {
            height = context.resources.getDimensionPixelSize(2131166947)
            // The photo gets exactly the fixed height and the smaller of the card width and the
            // photo width dimension. Example: a card of 300 with a photo width of 320 gives 300.
            val photoWidth =
                context.resources.getDimensionPixelSize(2131166949)
            photoView!!.measure(MeasureSpec.makeMeasureSpec(
                    if (width < photoWidth) width else photoWidth,
                    MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
        val dimensionPixelSize =
            context.resources.getDimensionPixelSize(2131166956)
        // Badges are capped at the card width (Integer.MIN_VALUE is the AT_MOST mode) and forced
        // to the shared badge height in dimensionPixelSize.
        if (isVisible(deliveryBadge)) {
            deliveryBadge!!.measure(MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE),
                MeasureSpec.makeMeasureSpec(dimensionPixelSize, MeasureSpec.EXACTLY))
        }
        if (isVisible(promoBadge)) {
            promoBadge!!.measure(MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE),
                MeasureSpec.makeMeasureSpec(dimensionPixelSize, MeasureSpec.EXACTLY))
        }
        if (isVisible(topIconImageView)) {
            // topIconWidth and topIconHeight are assigned in initTopIcon, and the icon is measured
            // at exactly those sizes.
            topIconImageView!!.measure(MeasureSpec.makeMeasureSpec(topIconWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(topIconHeight, MeasureSpec.EXACTLY))
        }
        var i1 = 0
        if (isVisible(adTextView)) {
            // The ad label is measured UNSPECIFIED (mode 0) at its natural size; i1 keeps its
            // width plus end margin so the name limit below can subtract it.
            adTextView!!.run {
                measure(
                    MeasureSpec.makeMeasureSpec(0, 0),
                    MeasureSpec.makeMeasureSpec(0, 0)
                )
                i1 = measuredWidth + getAdTextMarginEnd()
            }
        }
        // Name width limit, clamped to 0. Example: width 360, ad width plus end margin 40, padding
        // 16 gives 360 - 40 - 32 = 288.
        var limitMaxSize = width - i1 - getTextPaddingHorizontal() * 2
        if (limitMaxSize < 0) {
            limitMaxSize = 0
        }
        if (isVisible(nameTextView)) {
            nameTextView!!.measure(
                MeasureSpec.makeMeasureSpec(
                    limitMaxSize,
                    MeasureSpec.AT_MOST
                ), MeasureSpec.makeMeasureSpec(0, 0)
            )
        }
        // The rating group is measured at its natural size, and its width reduces the room left
        // for the review count and provider.
        val i3: Int = if (isVisible(ratingViewGroup)) {
            ratingViewGroup!!.run {
                measure(
                    MeasureSpec.makeMeasureSpec(0, 0),
                    MeasureSpec.makeMeasureSpec(0, 0)
                )
                measuredWidth
            }
        } else {
            0
        }
        // Example: width 360, padding 16, rating width 80 and review margin 8 leave 360 - 32 - 80
        // - 8 = 240 for the review count, clamped to 0 below.
        var limitMaxSize2: Int = width - getTextPaddingHorizontal() * 2 - i3 - reviewCountTextMarginStart
        if (limitMaxSize2 < 0) {
            limitMaxSize2 = 0
        }
        if (isVisible(reviewCountTextView)) {
            reviewCountTextView!!.run {
                measure(
                    MeasureSpec.makeMeasureSpec(
                        limitMaxSize2,
                        MeasureSpec.AT_MOST
                    ), MeasureSpec.makeMeasureSpec(0, 0)
                )
                // The review count's width plus the margin comes off the limit. Example: a width
                // of 50 leaves 240 - 58 = 182 for the provider, clamped to 0 if negative.
                limitMaxSize2 -= measuredWidth + reviewCountTextMarginStart
            }
            if (limitMaxSize2 < 0) limitMaxSize2 = 0
        }
        if (isVisible(ratingProviderTextView)) {
            ratingProviderTextView!!.measure(MeasureSpec.makeMeasureSpec(limitMaxSize2,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0))
        }
        // The information line is limited only by the padded width, since it sits alone on its
        // row.
        if (isVisible(informationTextView)) {
            informationTextView!!.measure(
                MeasureSpec.makeMeasureSpec(width - getTextPaddingHorizontal() * 2,
                    MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0))
        }
        // The reported height is one of two fixed dimensions chosen by whether the rating group is
        // visible; the children's measured heights do not affect it.
        setMeasuredDimension(width, context.resources.getDimensionPixelSize(if (isVisible(ratingViewGroup)) 2131166941 else 2131166942))

    }

    /**
     * Creates the centred icon with its image and background colour, and records the exact sizes
     * onMeasure uses; nothing happens while the icon already exists.
     */
    override fun initTopIcon() {
        if (topIconImageView == null) {
            if (topIconImageView == null) {
                topIconImageView = ImageView(context)
                topIconImageView!!.scaleType = ImageView.ScaleType.CENTER
                topIconImageView!!.setImageResource(2131231599)
                addView(topIconImageView!!)
            }
            topIconImageView!!.setBackgroundColor(context.getColor(2131100765))
            topIconWidth = context.resources.getDimensionPixelSize(2131166962)
            topIconHeight = context.resources.getDimensionPixelSize(2131166959)
        }
    }

    /**
     * DELIVERY fills deliveryBadge and every other type fills promoBadge; each view is created and
     * added with its own background on first use. A null title falls back to getThemeText(type).
     * The badge is made visible here, and nothing in this class hides it again.
     */
    fun showBadge(type: OrderType, title: String?) {
        if (type == OrderType.DELIVERY) {
            if (deliveryBadge == null) {
                deliveryBadge = createBadgeView()
                deliveryBadge!!.background = resources.getDrawable(2131231807, null)
                addView(deliveryBadge!!)
            }
        } else if (promoBadge == null) {
            promoBadge = createBadgeView()
            promoBadge!!.background = resources.getDrawable(2131231808, null)
            addView(promoBadge!!)
        }

        if (type == OrderType.DELIVERY) {
            deliveryBadge!!.run {
                text = title ?: getThemeText(type)
                visibility = View.VISIBLE
            }
        } else {
            promoBadge!!.run {
                text = title ?: getThemeText(type)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The text appearance is applied first so the explicit size, colour and padding set after it
     * take precedence. Padding is horizontal only, because onMeasure forces the height exactly and
     * gravity centres the text.
     */
    fun createBadgeView(): TextView {
        return TextView(context).apply {
            setTextAppearance(2132017793)
            isAllCaps = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(2131166958).toFloat())
            setTextColor(context.resources.getColor(2131100764, context.theme))
            context.resources.getDimensionPixelSize(2131166957).also {
                setPadding(it, 0, it, 0)
            }
            gravity = Gravity.CENTER
        }
    }
}

/** The card's rounded corners filled with the given background colour (setRoundedCornerColor). */
private fun com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout.setCornerBackground(corners: Int, color: Int) =
    setRoundedCornerColor(corners, color)
