/*
 * Draws one search-result row by measuring and placing its children by hand in up to four stacked
 * rows, with an optional square photo on the start side. The rows are a top row (ad label, name,
 * status text), a rating row (rating group, review count, provider text), an information row
 * (information text, top icon) and a bottom row (secondary and reservation labels). The show and
 * ensure methods create each child on first use, add it once and set it VISIBLE; hiding uses GONE.
 * onMeasure stores the row heights, totalHeight and layoutHeight in fields that onLayout reads, so
 * layout relies on the measure pass before it. A visible custom state view takes over the whole
 * row, and RTL mirrors every horizontal placement.
 */
package app.search.result

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import app.peldevan.widget.lazyValue
import app.highlight.HighlightSelector
import androidx.core.content.ContextCompat
import searchui.SearchResultViews
import app.parcel4.StringFormatter

/**
 * Row view built on RatingSummaryView; it reuses the parent's child views (name, information,
 * review count, rating group, provider, photo, ad, top icon) and adds the status text, two
 * order-type labels and a custom state view.
 */
class SearchResultItemView(context: Context) : RatingSummaryView(context) {
    /**
     * Read through Lazy.value by isRtl, which every horizontal branch in onLayout consults.
     */
    private val rtlFlag: Lazy<Boolean> = lazyValue(LayoutDirectionCheck.IS_RTL_ALT)
    /**
     * The dimensions below are held as Lazy values and read only through the private getters
     * further down, during construction of children, measure and layout.
     */
    private val photoSizeLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 5))
    private val photoMarginEndLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 4))
    private val itemPaddingLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 2))
    private val adTextMarginEndLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 0))
    private val ratingGroupMarginTopLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 6))
    private val informationViewMarginTopLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 1))
    private val listItemPaddingLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 3))
    private val viewHeightLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 8))
    private val viewExtendsHeightLazy: Lazy<Int> = lazyValue(ViewDimensionProvider(this, 7))
    /**
     * Created by showStatusText on its first call; it stays null until then, and the isVisible
     * checks in measure and layout handle the null case.
     */
    var statusTextView: TextView? = null
    /**
     * Label for every order type other than RESERVATION, created by showIcon and placed first in
     * the bottom row.
     */
    var secondaryLabelView: ThemeTypeLabelView? = null
    /**
     * Label for OrderType.RESERVATION, placed in the bottom row after the secondary label.
     */
    var reservationLabelView: ThemeTypeLabelView? = null
    /**
     * Created by showCustomView; when visible, onMeasure and onLayout handle only this child.
     */
    var customTypeView: EmptyStateView? = null
    /**
     * Tallest of the ad and name views, set by onMeasure and used by onLayout to centre them
     * within the top row.
     */
    var topRowHeight: Int = 0
    /**
     * Tallest of the rating group, review count and provider text; 0 when none of them is visible.
     */
    var ratingRowHeight: Int = 0
    /**
     * Tallest of the top icon and information text; 0 when neither is visible.
     */
    var informationRowHeight: Int = 0
    /**
     * Tallest of the two order-type labels; 0 when neither is visible.
     */
    var bottomRowHeight: Int = 0
    /**
     * Sum of the non-empty row heights plus their top margins. onLayout centres this block
     * vertically inside layoutHeight.
     */
    var totalHeight: Int = 0
    /**
     * Height chosen by onMeasure (0, viewHeight or viewExtendsHeight). onLayout centres the photo,
     * the status text and the row block within it.
     */
    var layoutHeight: Int = 0
    /**
     * Set by setHighlightedPrefix and read only by showName, so it must be set before showName for
     * the highlight to apply.
     */
    private var highlightedPrefix: String? = null
    /**
     * Colour-based style handed to SearchResultViews.buildHighlightedText when the name is
     * highlighted.
     */
    val highlightStyle: HighlightSelector = HighlightSelector(context.getColor(2131099945))

    private val adTextMarginEnd: Int
        get() = adTextMarginEndLazy.value

    private val informationViewMarginTop: Int
        get() = informationViewMarginTopLazy.value

    private val itemPaddingHorizontal: Int
        get() = itemPaddingLazy.value

    private val listItemViewPaddingHorizontal: Int
        get() = listItemPaddingLazy.value

    private val photoMarginEnd: Int
        get() = photoMarginEndLazy.value

    private val photoSize: Int
        get() = photoSizeLazy.value

    private val ratingGroupMarginTop: Int
        get() = ratingGroupMarginTopLazy.value

    private val viewExtendsHeight: Int
        get() = viewExtendsHeightLazy.value

    private val viewHeight: Int
        get() = viewHeightLazy.value

    /**
     * Overrides the text sizes and the review-count margin kept by RatingSummaryView with this
     * row's own dimension resources before any child is created.
     */
    init {
        this.nameTextSize = this.resources.getDimensionPixelSize(2131166971)
        this.informationTextSize = this.resources.getDimensionPixelSize(2131166944)
        this.reviewCountTextMarginStart = this.resources.getDimensionPixelSize(2131166953)
    }

    /**
     * Hides only the label that matches the order type. If that label was never created, the call
     * does nothing.
     */
    fun hideIconView(orderType: OrderType) {
        if (orderType == OrderType.RESERVATION) {
            if (this.reservationLabelView != null) {
                this.reservationLabelView!!.visibility = View.GONE
            }
        } else {
            if (this.secondaryLabelView != null) {
                this.secondaryLabelView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the cached direction flag instead of the view's resolved layout direction, so every
     * mirroring decision in onLayout follows rtlFlag.
     */
    public override fun isRtl(): Boolean {
        return rtlFlag.value
    }

    /**
     * Replaces the row contents with an EmptyStateView. First every existing child, including
     * earlier rows, is set to GONE. Then the state view is created once and shown. The other
     * children stay GONE until their own show methods make them visible again.
     */
    fun showCustomView(customType: String, listener: TextBinder, message: String?, data: Map<String, Any>?) {
        val childCount = childCount
        for (i in 0 until childCount) {
            this.getChildAt(i).visibility = View.GONE
        }

        if (this.customTypeView == null) {
            this.customTypeView = EmptyStateView(this.context)
            // The state view gets the same horizontal padding as the row content. onMeasure gives
            // it the full width with no padding subtracted, and onLayout places it at x 0.
            customTypeView!!.setPadding(this.listItemViewPaddingHorizontal, 0, this.listItemViewPaddingHorizontal, 0)
            this.addView(customTypeView)
        }

        val stateView = customTypeView!!

        stateView.visibility = View.VISIBLE
        stateView.showState(customType, listener, message, data)
    }

    /**
     * Creates and styles the status TextView on the first call only, then shows it with the given
     * message. A null message leaves the view visible with empty text.
     */
    fun showStatusText(message: String?) {
        var stvStatus: TextView? = this.statusTextView
        if (stvStatus == null) {
            stvStatus = TextView(this.context)
            val statusView = stvStatus
            statusView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            statusView.setTextAppearance(2132017793)
            // The size is set in raw pixels so the dimension resource is used as is, without
            // another scale-density conversion.
            statusView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                statusView.context.resources.getDimensionPixelSize(2131166967).toFloat()
            )
            statusView.setTextColor(ContextCompat.getColor(statusView.context, 2131100769))
            this.statusTextView = statusView
            this.addView(statusView)
        }

        val textView = stvStatus
        textView.visibility = View.VISIBLE
        textView.text = message
    }

    /**
     * When a non-empty prefix is set, the name passes through
     * SearchResultViews.buildHighlightedText with highlightStyle. The cast to String? means a
     * prefix-highlighted name has to be a String or null. Without a prefix the CharSequence is
     * shown unchanged.
     */
    fun showName(name: CharSequence?) {
        var displayName: CharSequence? = name
        if (!this.highlightedPrefix.isNullOrEmpty()) {
            displayName =
                SearchResultViews.buildHighlightedText(displayName as String?, this.highlightedPrefix, this.highlightStyle, this.nameTextView)
        }
        // Makes sure the name view exists and has its two-line ellipsized setup before the text is
        // assigned.
        this.ensureNameTextView()
        nameTextView!!.visibility = View.VISIBLE
        nameTextView!!.text = displayName
    }

    /**
     * Picks the label for the order type, creating and adding it on first use, then shows it with
     * the text from getThemeText. RESERVATION and every other order type each keep their own
     * label, so both can be visible at once.
     */
    fun showIcon(orderType: OrderType) {
        var stubImageView: ThemeTypeLabelView? = null
        if (orderType == OrderType.RESERVATION) {
            if (this.reservationLabelView == null) {
                this.reservationLabelView = this.createIconView(orderType)
                this.addView(reservationLabelView)
            }
            stubImageView = reservationLabelView
        } else {
            if (this.secondaryLabelView == null) {
                this.secondaryLabelView = this.createIconView(orderType)
                this.addView(secondaryLabelView)
            }
            stubImageView = secondaryLabelView
        }

        stubImageView!!.visibility = View.VISIBLE
        stubImageView.setText(this.getThemeText(orderType))
    }

    /**
     * The single-line, end-ellipsis settings are applied only when the parent first creates the
     * view. Later calls leave an existing view as it is.
     */
    override fun ensureInformationTextView() {
        if (this.informationTextView == null) {
            super.ensureInformationTextView()
            informationTextView!!.isSingleLine = true
            informationTextView!!.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Unlike ensureInformationTextView, this reapplies the two-line limit and end ellipsis on
     * every call.
     */
    override fun ensureNameTextView() {
        super.ensureNameTextView()
        nameTextView!!.maxLines = 2
        nameTextView!!.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Places children using the sizes and row heights stored by the last onMeasure. contentLeft
     * and contentRight are the row bounds inside the horizontal padding; for example, width 1080
     * with padding 48 gives 48 to 1032.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val actualWidth = right - left - this.listItemViewPaddingHorizontal * 2
        val contentLeft = 0 + this.listItemViewPaddingHorizontal
        val contentRight = contentLeft + actualWidth
        // A visible custom view fills the row from the left edge, at the width and height measured
        // for it, and no other child is placed.
        if (isVisible(this.customTypeView)) {
            val customViewRight = customTypeView!!.measuredWidth
            customTypeView!!.layout(0, 0, customViewRight, customTypeView!!.measuredHeight)
            return
        } else {
            var startX: Int
            var endX: Int
            // The photo is centred vertically in layoutHeight and takes the start side.
            // startX..endX then becomes the text area. For example, LTR with photoSize 200 and
            // margin 32 gives startX 48+200+32 = 280 and endX 1032; in RTL the photo spans
            // 832..1032 and endX is 800.
            if (isVisible(photoView)) {
                val photoViewY = (this.layoutHeight - photoSize) / 2
                if (this.isRtl()) {
                    photoView!!.layout(contentRight - photoSize, photoViewY, contentRight, photoViewY + photoSize)
                    startX = contentLeft
                    endX = contentRight - (photoSize + photoMarginEnd)
                } else {
                    photoView!!.layout(contentLeft, photoViewY, photoSize + contentLeft, photoViewY + photoSize)
                    startX = contentLeft + photoSize + photoMarginEnd
                    endX = contentRight
                }
            } else {
                startX = contentLeft
                endX = contentRight
            }

            // The status text is centred vertically in the whole row rather than in the top row,
            // and is anchored to the start edge in RTL and to the end edge in LTR.
            if (isVisible(statusTextView)) {
                val statusY = (this.layoutHeight - statusTextView!!.measuredHeight) / 2
                if (this.isRtl()) {
                    val statusRight = startX + statusTextView!!.measuredWidth
                    statusTextView!!.layout(startX, statusY, statusRight, statusY + statusTextView!!.measuredHeight)
                } else {
                    val statusLeft = endX - statusTextView!!.measuredWidth
                    statusTextView!!.layout(statusLeft, statusY, endX, statusY + statusTextView!!.measuredHeight)
                }
            }

            // name and ad layout
            val headerTopY = (this.layoutHeight - this.totalHeight) / 2
            var nameEndX: Int
            var nameStartX: Int
            // headerTopY centres the whole row block: layoutHeight 300 with totalHeight 200 puts
            // the top row at y 50. The ad label sits at the start edge, centred in topRowHeight,
            // and pushes the name's start past its width plus adTextMarginEnd.
            if (isVisible(adTextView)) {
                val adY = headerTopY + (this.topRowHeight - adTextView!!.measuredHeight) / 2
                val adRight: Int
                val adLeft: Int
                if (this.isRtl()) {
                    adLeft = endX - adTextView!!.measuredWidth
                    adTextView!!.layout(adLeft, adY, endX, adY + adTextView!!.measuredHeight)
                    nameStartX = startX
                    nameEndX = endX - (adTextView!!.measuredWidth + this.adTextMarginEnd)
                } else {
                    adRight = adTextView!!.measuredWidth + startX
                    adTextView!!.layout(startX, adY, adRight, adY + adTextView!!.measuredHeight)
                    nameStartX = adTextView!!.measuredWidth + this.adTextMarginEnd + startX
                    nameEndX = endX
                }
            } else {
                nameStartX = startX
                nameEndX = endX
            }

            // The name is centred in topRowHeight and anchored at nameStartX in LTR or nameEndX in
            // RTL, so it follows the ad label when one is shown.
            if (isVisible(nameTextView)) {
                val nameTopY = headerTopY + (this.topRowHeight - nameTextView!!.measuredHeight) / 2
                if (this.isRtl()) {
                    val nameLeft = nameEndX - nameTextView!!.measuredWidth
                    nameTextView!!.layout(nameLeft, nameTopY, nameEndX, nameTopY + nameTextView!!.measuredHeight)
                } else {
                    val nameRight = nameStartX + nameTextView!!.measuredWidth
                    nameTextView!!.layout(nameStartX, nameTopY, nameRight, nameTopY + nameTextView!!.measuredHeight)
                }
            }

            // rating view layout
            var headerBelowTopY = headerTopY + this.topRowHeight
            var ratingLeftX: Int
            var ratingRightX: Int
            // The rating row begins below the top row. ratingGroupMarginTop is added here only
            // when the rating group itself is visible. The group sits at the start edge, and
            // ratingLeftX/ratingRightX become a cursor that moves past it by its width plus
            // reviewCountTextMarginStart.
            if (isVisible(this.ratingViewGroup)) {
                headerBelowTopY += this.ratingGroupMarginTop
                val ratingGroupWidth = ratingViewGroup!!.measuredWidth
                val ratingGroupHeight = ratingViewGroup!!.measuredHeight
                // Rows below the top row compute each child's top with
                // StringFormatter.centerOffset from the row height, the child height, the divisor
                // 2 and the row's top y.
                val ratingViewTopY = StringFormatter.centerOffset(this.ratingRowHeight, ratingGroupHeight, 2, headerBelowTopY)
                if (this.isRtl()) {
                    ratingViewGroup!!.layout(
                        endX - ratingGroupWidth,
                        ratingViewTopY,
                        endX,
                        ratingGroupHeight + ratingViewTopY
                    )
                    ratingLeftX = startX
                    ratingRightX = endX - (ratingGroupWidth + this.reviewCountTextMarginStart)
                } else {
                    ratingViewGroup!!.layout(
                        startX,
                        ratingViewTopY,
                        startX + ratingGroupWidth,
                        ratingGroupHeight + ratingViewTopY
                    )
                    ratingLeftX = ratingGroupWidth + this.reviewCountTextMarginStart + startX
                    ratingRightX = endX
                }
            } else {
                ratingLeftX = startX
                ratingRightX = endX
            }

            // After placing the review count, the cursor moves again by its width plus the same
            // margin, so the provider text follows it in reading order.
            if (isVisible(reviewCountTextView)) {
                val reviewCountWidth = reviewCountTextView!!.measuredWidth
                val reviewCountHeight = reviewCountTextView!!.measuredHeight
                val reviewCountTop = StringFormatter.centerOffset(
                    this.ratingRowHeight,
                    reviewCountHeight,
                    2,
                    headerBelowTopY
                )
                if (this.isRtl()) {
                    reviewCountTextView!!.layout(
                        ratingRightX - reviewCountWidth,
                        reviewCountTop,
                        ratingRightX,
                        reviewCountHeight + reviewCountTop
                    )
                    ratingRightX -= this.reviewCountTextMarginStart + reviewCountWidth
                } else {
                    reviewCountTextView!!.layout(
                        ratingLeftX,
                        reviewCountTop,
                        ratingLeftX + reviewCountWidth,
                        reviewCountHeight + reviewCountTop
                    )
                    ratingLeftX += this.reviewCountTextMarginStart + reviewCountWidth
                }
            }

            // The provider text goes at the current cursor position, after the rating group and
            // review count when those are visible.
            if (isVisible(ratingProviderTextView)) {
                val providerWidth = ratingProviderTextView!!.measuredWidth
                val providerHeight = ratingProviderTextView!!.measuredHeight
                val providerTop = StringFormatter.centerOffset(
                    this.ratingRowHeight,
                    providerHeight,
                    2,
                    headerBelowTopY
                )
                if (this.isRtl()) {
                    ratingProviderTextView!!.layout(
                        ratingRightX - providerWidth,
                        providerTop,
                        ratingRightX,
                        providerHeight + providerTop
                    )
                } else {
                    ratingProviderTextView!!.layout(
                        ratingLeftX,
                        providerTop,
                        providerWidth + ratingLeftX,
                        providerHeight + providerTop
                    )
                }
            }

            // information row layout
            val infoInitX = startX
            val infoInitRight = endX
            // The information row starts below the rating row. When the rating row is empty
            // (ratingRowHeight 0) it starts directly under the top row or the rating margin.
            var infoY = headerBelowTopY + this.ratingRowHeight
            val infoXStart: Int
            val infoXEnd: Int
            // The information text gets informationViewMarginTop above it and takes the start
            // edge. The icon's slot then begins after the text width plus itemPaddingHorizontal.
            if (isVisible(this.informationTextView)) {
                infoY += this.informationViewMarginTop
                val infoWidth = informationTextView!!.measuredWidth
                val infoHeight = informationTextView!!.measuredHeight
                val infoTop = StringFormatter.centerOffset(this.informationRowHeight, infoHeight, 2, infoY)
                if (this.isRtl()) {
                    informationTextView!!.layout(infoInitRight - infoWidth, infoTop, infoInitRight, infoTop + infoHeight)
                    infoXStart = infoInitX
                    infoXEnd = infoInitRight - (infoWidth + this.itemPaddingHorizontal)
                } else {
                    informationTextView!!.layout(infoInitX, infoTop, infoInitX + infoWidth, infoTop + infoHeight)
                    infoXStart = infoInitX + infoWidth + this.itemPaddingHorizontal
                    infoXEnd = infoInitRight
                }
            } else {
                infoXStart = infoInitX
                infoXEnd = infoInitRight
            }

            // The top icon is centred in informationRowHeight at the same infoY as the text and
            // placed at the edge of the remaining information-row space.
            if (isVisible(topIconImageView)) {
                val iconWidth = topIconImageView!!.measuredWidth
                val iconHeight = topIconImageView!!.measuredHeight
                val iconTop = StringFormatter.centerOffset(this.informationRowHeight, iconHeight, 2, infoY)
                if (this.isRtl()) {
                    topIconImageView!!.layout(infoXEnd - iconWidth, iconTop, infoXEnd, iconTop + iconHeight)
                } else {
                    topIconImageView!!.layout(infoXStart, iconTop, iconWidth + infoXStart, iconTop + iconHeight)
                }
            }


            // bottom view layout
            val bottomInitRight = endX

            val bottomInitLeft = startX
            // The bottom row begins right after the information row. The secondary label takes the
            // start edge, and the reservation label follows it after itemPaddingHorizontal.
            val bottomY = infoY + this.informationRowHeight
            val bottomStartX: Int
            val bottomEndX: Int
            if (isVisible(secondaryLabelView)) {
                val deliveryWidth = secondaryLabelView!!.measuredWidth
                val deliveryHeight = secondaryLabelView!!.measuredHeight
                val deliveryTop = StringFormatter.centerOffset(this.bottomRowHeight, deliveryHeight, 2, bottomY)
                if (this.isRtl()) {
                    secondaryLabelView!!.layout(
                        bottomInitRight - deliveryWidth,
                        deliveryTop,
                        bottomInitRight,
                        deliveryHeight + deliveryTop
                    )
                    val deliveryRight = bottomInitRight - (deliveryWidth + this.itemPaddingHorizontal)
                    bottomStartX = bottomInitLeft
                    bottomEndX = deliveryRight
                } else {
                    secondaryLabelView!!.layout(
                        bottomInitLeft,
                        deliveryTop,
                        bottomInitLeft + deliveryWidth,
                        deliveryHeight + deliveryTop
                    )
                    val deliveryLeft = bottomInitLeft + deliveryWidth + this.itemPaddingHorizontal
                    bottomStartX = deliveryLeft
                    bottomEndX = bottomInitRight
                }
            } else {
                bottomStartX = bottomInitLeft
                bottomEndX = bottomInitRight
            }

            // The reservation label is placed at bottomStartX in LTR or bottomEndX in RTL, so it
            // sits at the start edge when the secondary label is hidden.
            if (isVisible(reservationLabelView)) {
                val pickupWidth = reservationLabelView!!.measuredWidth
                val pickupHeight = reservationLabelView!!.measuredHeight
                val pickupTop = StringFormatter.centerOffset(this.bottomRowHeight, pickupHeight, 2, bottomY)
                if (this.isRtl()) {
                    reservationLabelView!!.layout(bottomEndX - pickupWidth, pickupTop, bottomEndX, pickupHeight + pickupTop)
                } else {
                    reservationLabelView!!.layout(
                        bottomStartX,
                        pickupTop,
                        bottomStartX + pickupWidth,
                        pickupHeight + pickupTop
                    )
                }
            }

        }
    }

    /**
     * setMeasuredDimension is called on both paths, which meets the onMeasure contract without
     * calling super. Each row's children are measured in order, each row's tallest child height is
     * stored, and the result is one of two fixed heights. heightMeasureSpec is not consulted.
     */
    @SuppressLint("MissingSuperCall")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var actualWidth = 0

        // The custom view is measured at exactly the available width with unbounded height, and
        // the row takes its measured height.
        if (isVisible(customTypeView)) {
            customTypeView!!.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            this.setMeasuredDimension(contentWidth, customTypeView!!.measuredHeight)
            return

        } else {
            actualWidth = contentWidth
            // The photo is measured as a square of photoSize, shrunk to contentWidth when the row
            // is narrower. Its width and, on the next line, photoMarginEnd are subtracted from the
            // text width.
            if (isVisible(photoView)) {
                var photoWidth = this.photoSize
                if (photoWidth > contentWidth) {
                    photoWidth = contentWidth
                }

                val photoMeasureSpec = MeasureSpec.makeMeasureSpec(photoWidth, MeasureSpec.EXACTLY)
                photoView!!.measure(photoMeasureSpec, photoMeasureSpec)
                actualWidth = contentWidth - photoWidth
            }

            if (isVisible(photoView)) actualWidth -= this.photoMarginEnd
            // Worked example: 1080 wide, photo 200, margin 32, padding 48 gives actualWidth 848
            // and availableWidth 752.
            var availableWidth = actualWidth - this.listItemViewPaddingHorizontal * 2

            // measure ad text view
            topRowHeight = 0
            // The ad label is measured unbounded. Its width plus adTextMarginEnd comes out of the
            // top-row budget, which is clamped at 0 so later AT_MOST specs never get a negative
            // size.
            if (isVisible(adTextView)) {
                adTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                availableWidth -= adTextView!!.measuredWidth + adTextMarginEnd
                if (availableWidth < 0) {
                    availableWidth = 0
                }

                topRowHeight = if (topRowHeight < adTextView!!.measuredHeight) adTextView!!.measuredHeight else topRowHeight
            }

            // measure status text view
            var stateWidth = 0
            // The status text is measured before the name so that the name is limited to what the
            // ad and status leave. For example, 752 minus an ad of 100+16 minus a status of 150+24
            // leaves 462 for the name.
            if (isVisible(statusTextView)) {
                statusTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                stateWidth = statusTextView!!.measuredWidth
                availableWidth -= stateWidth + this.itemPaddingHorizontal
                if (availableWidth < 0) {
                    availableWidth = 0
                }
            }
            
            // The name is bounded by the remaining width and wraps within the two-line limit set
            // in ensureNameTextView. Its height and the ad height decide topRowHeight.
            if (isVisible(nameTextView)) {
                nameTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                topRowHeight = if (topRowHeight < nameTextView!!.measuredHeight) nameTextView!!.measuredHeight else topRowHeight
            }

            var ratingGroupWidth = 0
            ratingRowHeight = 0
            // The rating group is measured unbounded. Its width is then taken from availableWidth,
            // which still carries the deductions for the ad and status text.
            if (isVisible(ratingViewGroup)) {
                ratingViewGroup!!.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                ratingGroupWidth = ratingViewGroup!!.measuredWidth
                ratingRowHeight = if (ratingRowHeight < ratingViewGroup!!.measuredHeight) ratingViewGroup!!.measuredHeight else ratingRowHeight
            }

            var reviewCountWidth = 0
            if (isVisible(reviewCountTextView)) {
                // The review count gets what remains after the rating group and one
                // reviewCountTextMarginStart, clamped at 0.
                var reviewCountAvailableWidth = availableWidth - ratingGroupWidth - this.reviewCountTextMarginStart
                if (reviewCountAvailableWidth < 0) {
                    reviewCountAvailableWidth = 0
                }

                reviewCountTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(reviewCountAvailableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                reviewCountWidth = reviewCountTextView!!.measuredWidth
                ratingRowHeight = if (ratingRowHeight < reviewCountTextView!!.measuredHeight) reviewCountTextView!!.measuredHeight else ratingRowHeight
            }

            if (isVisible(ratingProviderTextView)) {
                // The provider text additionally loses the review count width and a second margin,
                // matching the cursor steps in onLayout.
                var providerAvailableWidth = availableWidth - ratingGroupWidth - this.reviewCountTextMarginStart -
                        reviewCountWidth - this.reviewCountTextMarginStart
                if (providerAvailableWidth < 0) {
                    providerAvailableWidth = 0
                }

                ratingProviderTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(providerAvailableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                        0,
                        MeasureSpec.UNSPECIFIED
                    )
                )
                ratingRowHeight = if (ratingRowHeight < ratingProviderTextView!!.measuredHeight) ratingProviderTextView!!.measuredHeight else ratingRowHeight
            }

            // The information row starts again from the full text width, without the top-row
            // deductions.
            availableWidth = actualWidth - listItemViewPaddingHorizontal * 2
            informationRowHeight = 0
            // The icon is measured at exactly topIconWidth by topIconHeight, the values set by
            // initTopIcon. It is measured before the information text so that its width plus
            // itemPaddingHorizontal limits the text.
            if (isVisible(topIconImageView)) {
                topIconImageView!!.measure(
                    MeasureSpec.makeMeasureSpec(
                        topIconWidth,
                        MeasureSpec.EXACTLY
                    ), MeasureSpec.makeMeasureSpec(
                        topIconHeight, MeasureSpec.EXACTLY
                    )
                )
                informationRowHeight = if (informationRowHeight < topIconImageView!!.measuredHeight) topIconImageView!!.measuredHeight else informationRowHeight
                availableWidth -= topIconImageView!!.measuredWidth + this.itemPaddingHorizontal
            }

            if (isVisible(this.informationTextView)) {
                informationTextView!!.measure(
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                informationRowHeight = if (informationRowHeight < informationTextView!!.measuredHeight) informationTextView!!.measuredHeight else informationRowHeight
            }

            // The bottom row's budget is taken from actualWidth instead of availableWidth. Each
            // label that is shown consumes its width plus itemPaddingHorizontal from it.
            actualWidth -= listItemViewPaddingHorizontal * 2
            bottomRowHeight = 0
            if (isVisible(secondaryLabelView)) {
                secondaryLabelView!!.measure(
                    MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                bottomRowHeight = if (bottomRowHeight < secondaryLabelView!!.measuredHeight) secondaryLabelView!!.measuredHeight else bottomRowHeight
                actualWidth -= secondaryLabelView!!.measuredWidth + this.itemPaddingHorizontal
            }

            if (isVisible(reservationLabelView)) {
                reservationLabelView!!.measure(
                    MeasureSpec.makeMeasureSpec(
                        actualWidth,
                        MeasureSpec.AT_MOST
                    ),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )

                bottomRowHeight = if (bottomRowHeight < reservationLabelView!!.measuredHeight) reservationLabelView!!.measuredHeight  else bottomRowHeight
            }

            // totalHeight adds each non-empty row with its top margin. For example, top 60, rating
            // 40 with margin 8, information 36 with margin 6 and an empty bottom row give 60+48+42
            // = 150.
            totalHeight = topRowHeight
            if (ratingRowHeight > 0) {
                totalHeight = ratingRowHeight + ratingGroupMarginTop + topRowHeight
            }

            if (informationRowHeight > 0) {
                totalHeight += informationRowHeight + informationViewMarginTop
            }

            if (bottomRowHeight > 0) {
                totalHeight += bottomRowHeight + informationViewMarginTop
            }

            // The measured height does not follow totalHeight. It is viewExtendsHeight only when
            // the rating, information and bottom rows are all non-empty, and viewHeight in every
            // other case. totalHeight only positions the block inside that height.
            val contentHeight = when (totalHeight) {
                0 -> 0 //without any lines, do not show
                else ->  if (ratingRowHeight > 0 && informationRowHeight > 0 && bottomRowHeight > 0) this.viewExtendsHeight else this.viewHeight
            }

            this.layoutHeight = contentHeight
            this.setMeasuredDimension(contentWidth, contentHeight)
        }
    }

    /**
     * Creates the centre-scaled top icon once and adds it. topIconWidth and topIconHeight, which
     * onMeasure uses as exact sizes, are set only on that first call.
     */
    override fun initTopIcon() {
        if (this.topIconImageView == null) {
            if (this.topIconImageView == null) {
                val imageView = ImageView(this.context)
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(2131231599)
                this.topIconImageView = imageView
                this.addView(imageView)
            }

            this.topIconWidth = this.resources.getDimensionPixelSize(2131166983)
            this.topIconHeight = this.resources.getDimensionPixelSize(2131166982)
        }
    }

    /**
     * Dims only the name text. The name view must already exist, for example after showName,
     * because it is dereferenced without a null check.
     */
    fun setAlpha(dim: Boolean) {
        nameTextView!!.alpha = if (dim) 0.4f else 1.0f
    }

    /**
     * Only stored here; the new prefix takes effect on the next showName call.
     */
    fun setHighlightedPrefix(prefix: String?) {
        this.highlightedPrefix = prefix
    }

    /**
     * Builds a label whose icon colour, text colour and icon letter all depend on whether the
     * order type is RESERVATION. The caller, showIcon, adds it to the row.
     */
    fun createIconView(orderType: OrderType): ThemeTypeLabelView {
        val themeTypeLabelView = ThemeTypeLabelView(this.context)
        themeTypeLabelView.setIconColor(
            ContextCompat.getColor(
                this.context,
                if (orderType === OrderType.RESERVATION) 2131100771 else 2131100770
            )
        )

        themeTypeLabelView.setTextColor(
            ContextCompat.getColor(
                this.context,
                if (orderType === OrderType.RESERVATION) 2131100774 else 2131100773
            )
        )

        themeTypeLabelView.setIconLetter(orderType)
        return themeTypeLabelView
    }
}
