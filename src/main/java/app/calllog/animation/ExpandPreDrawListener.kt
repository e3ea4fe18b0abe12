/*
 * Runs the expand or collapse animation of a call log item once, on the first pre-draw after it is
 * registered, when the new layout's heights are known. onPreDraw unregisters itself and fixes the
 * expand view at its end height. It then works out how far the list must scroll to bring a clipped
 * item into view. Finally it builds one AnimatorSet that starts all the item's animations
 * together: the expand view's height and fade, the type icon fade, the text size and weight, the
 * start and end margins, the extra container fade, the divider height, and the photo fade when a
 * photo is shown.
 */
package app.calllog.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.calendar.AnimationCurves
import app.dialer.main.DialtactsAppBarManager
import app.ui.animation2.AnimationUpdateListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import kotlin.math.abs
import kotlin.math.min
import selectall.ui.ViewAlphaAnimatorListener

/**
 * startHeight is passed to the height updater as its scroll offset, and endHeight is the height
 * the expand view animates to or from.
 */
class ExpandPreDrawListener(
    private val viewTreeObserver: ViewTreeObserver,
    private val animConfig: CallLogAnimationHelper,
    private val itemLayout: CallLogItemLayout,
    private val recyclerView: RecyclerView,
    private val startHeight: Int,
    private val endHeight: Int,
    private val expanding: Boolean
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removing the listener first keeps it from running on later frames. The isAlive check is
        // needed because removing a listener from a dead observer throws IllegalStateException.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(this)
        }

        val animSet = AnimatorSet()

        val expandView = itemLayout.expandView
        val heightStart = if (expanding) expandView.height else 0
        // When expanding from height 0 to an endHeight of 300, the delta is 300 and the base is 0,
        // so progress 0..1 gives heights 0..300. When collapsing, heightStart is 0, so the delta
        // is endHeight, the base is 0, and progress 1..0 shrinks the view from endHeight to 0.
        val heightDelta = abs(heightStart - endHeight)
        val heightBase = min(heightStart, endHeight)

        // This height only applies until the first frame; after that the height updater overwrites
        // it on every update.
        expandView.layoutParams.height = endHeight
        // A collapsing view has to be visible for its shrink to be seen.
        if (!expanding) {
            expandView.visibility = View.VISIBLE
        }

        itemLayout.requestLayout()

        // Distance the list is scrolled by while the item expands.
        var scrollOffset = itemLayout.y.toInt()

        // A negative y is kept as the scroll distance. Otherwise the distance stays nonzero only
        // when expanding an item that is partly clipped and whose bottom reaches the list's
        // bottom. In that case it becomes the smaller of y and the clipped height: with y 100 and
        // 40 px clipped it is 40, and with y 30 it is 30.
        if (scrollOffset >= 0) {
            val rect = Rect()
            itemLayout.getLocalVisibleRect(rect)
            // This counts the item's pixels outside its local visible rect, and it is 0 for a
            // fully visible item.
            val heightFullyHiddenTop = itemLayout.height - rect.height()

            if (expanding && heightFullyHiddenTop > 0) {
                val callbacks = animConfig.callbacks
                if (callbacks != null) {
                    // callbacks.primary must be a DialtactsAppBarManager here, or the cast throws
                    // ClassCastException.
                    val appBar = callbacks.primary as DialtactsAppBarManager
                    if (appBar.isAppBarExtended()) {
                        appBar.setExpanded(true)
                    }
                }

                if (itemLayout.bottom >= recyclerView.height) {
                    if (heightFullyHiddenTop <= scrollOffset) {
                        scrollOffset = heightFullyHiddenTop
                    }
                } else {
                    scrollOffset = 0
                }
            } else {
                scrollOffset = 0
            }
        }

        // Progress runs from 0 to 1 when expanding and from 1 to 0 when collapsing, so the same
        // listeners and formulas handle both directions.
        val startVal = if (expanding) 0f else 1f
        val endVal = if (expanding) 1f else 0f

        val expandHeightValueAnimator = ValueAnimator.ofFloat(startVal, endVal)

        // The height updater scrolls the list only when expanding with a nonzero scrollOffset.
        // Each frame it adds just the part of the target not yet scrolled.
        expandHeightValueAnimator.addUpdateListener(
            ExpandHeightUpdater(
                view = expandView,
                expanding = expanding,
                fullHeight = scrollOffset,
                itemLayout = itemLayout,
                offset = startHeight,
                recyclerView = recyclerView,
                heightDelta = heightDelta,
                heightBase = heightBase,
                config = animConfig
            )
        )

        expandHeightValueAnimator.addListener(
            // Kind 1: when the height animation ends the item stops animating, the list is enabled
            // again and the expand layout is laid out anew.
            CallLogExpandListener(itemLayout, recyclerView, emptyList<View>(), 1)
        )
        // At the end the expand view stays shown only when expanding, at its own (wrap content) height again.
        expandHeightValueAnimator.addListener(ViewVisibilityListener(expandView, 0, expanding))
        expandHeightValueAnimator.addListener(ResetViewListener(expandView, 2))

        expandHeightValueAnimator.duration = animConfig.settleDuration.toLong()
        expandHeightValueAnimator.interpolator = AnimationCurves.linearCurve

        val expandViewForAlpha = itemLayout.expandView
        val expandAlphaAnimator = animConfig.fadeAnimator(expandViewForAlpha, expanding)

        // Only the fade-in is delayed, by shrinkDuration. A fade-out starts together with the
        // height change.
        if (expanding) {
            expandAlphaAnimator.startDelay = animConfig.shrinkDuration.toLong()
        }

        expandAlphaAnimator.duration = animConfig.collapseDuration.toLong()
        expandAlphaAnimator.addListener(ResetViewListener(expandViewForAlpha, 0))

        // Later playTogether calls on this same set add more animators. Since none of them depend
        // on each other, all start when the set starts.
        animSet.playTogether(expandHeightValueAnimator, expandAlphaAnimator)

        val icon = itemLayout.imageViewTypeIcon
        // The icon is passed the opposite direction flag to the expand view, so the two fade in
        // opposite ways.
        val iconAnim = animConfig.fadeAnimator(icon, !expanding)

        val typeEmphasisStart = if (expanding) 0f else 1f
        val typeEmphasisEnd = if (expanding) 1f else 0f

        val mainText = itemLayout.primaryLayout.mainText
        val countText = itemLayout.primaryLayout.countText

        val textAnimSet = AnimatorSet()

        val res = animConfig.context.resources
        // The text size animator gets the small size as its start and the span from small to large
        // as its scale.
        val sizeStart = res.getDimension(R.dimen.call_log_text_size_small)
        val sizeEnd = res.getDimension(R.dimen.call_log_text_size_large)

        val textSizeAnimator = ValueAnimator.ofFloat(typeEmphasisStart, typeEmphasisEnd)
        textSizeAnimator.interpolator = AnimationCurves.decelerateCurve
        textSizeAnimator.duration = animConfig.marginDuration
        textSizeAnimator.addUpdateListener(
            TextSizeUpdater(
                offset = sizeStart,
                scale = sizeEnd - sizeStart,
                primaryText = mainText,
                secondaryText = countText
            )
        )

        val weightStart = res.getInteger(R.integer.call_log_text_emphasis)
        val weightEnd = res.getInteger(R.integer.call_log_text_emphasis_bold)

        val weightAnimator = ValueAnimator.ofFloat(typeEmphasisStart, typeEmphasisEnd)
        // The weight change starts after a quarter of marginDuration and lasts half of it, so it
        // finishes at three quarters. With 400 ms it runs from 100 to 300 ms.
        weightAnimator.startDelay = animConfig.marginDuration / 4
        weightAnimator.duration = animConfig.marginDuration / 2
        weightAnimator.addUpdateListener(
            TypefaceAnimationListener(
                mainText = mainText,
                weightStart = weightStart,
                weightDelta = weightEnd - weightStart,
                countText = countText
            )
        )

        textAnimSet.playTogether(textSizeAnimator, weightAnimator)

        val callLogText = itemLayout.containerCallLogText
        // On a narrow screen the start margin is halved in both branches. When expanding, the
        // second argument is a difference: with a narrow start margin of 16 (halved to 8), a count
        // margin of 20 (halved to 10) and a border of 2, it is 10 - 8 - 2 = 0. When collapsing,
        // the plain start margin is passed instead.
        val marginAnimator = if (expanding) {
            var startMargin = res.getDimensionPixelSize(R.dimen.call_log_container_text_start_margin_with_photo)
            if (itemLayout.isNarrowScreen()) {
                startMargin /= 2
            }

            var countTextMargin = res.getDimensionPixelSize(R.dimen.call_log_extra_text_margin_expand)
            if (itemLayout.isNarrowScreen()) {
                countTextMargin /= 2
            }

            val contactImageBorderWidth = res.getDimensionPixelSize(R.dimen.call_log_contact_image_border_width)
            val marginDelta = countTextMargin - startMargin - contactImageBorderWidth

            val topMargin = res.getDimensionPixelSize(R.dimen.call_log_extra_info_text_line1_vertical_margin)
            val bottomMargin = res.getDimensionPixelSize(R.dimen.call_log_extra_info_text_line2_vertical_margin)

            animConfig.marginAnimator(callLogText, marginDelta, topMargin, bottomMargin)
        } else {
            var startMargin = res.getDimensionPixelSize(R.dimen.call_log_container_text_start_margin)
            if (itemLayout.isNarrowScreen()) {
                startMargin /= 2
            }

            val bottomMargin = res.getDimensionPixelSize(R.dimen.call_log_extra_text_vertical_margin_collapse)

            // The collapse bottom margin is passed for both the top and the bottom value.
            animConfig.marginAnimator(callLogText, startMargin, bottomMargin, bottomMargin)
        }

        val endText = itemLayout.containerCallLogText
        val extraContainer = itemLayout.timeExtraContainer
        val lp = itemLayout.containerCallLogText.layoutParams as ConstraintLayout.LayoutParams

        val flag = itemLayout.largeTextLayout
        val width = itemLayout.timeExtraContainer.width

        val ltr = lp.layoutDirection == View.LAYOUT_DIRECTION_LTR
        val defaultEndMargin = itemLayout.callLogTextDefaultEndMargin

        // This is the horizontal space the photo takes: the photo width plus its margin, with the
        // margin halved on narrow screens. It is 0 when no photo is shown.
        val contactRightMargin = if (itemLayout.isPhotoVisible()) {
            val photoWidth = res.getDimensionPixelSize(R.dimen.call_log_photo_image_size)
            var photoRightMargin = res.getDimensionPixelSize(R.dimen.call_log_photo_left_margin)
            if (itemLayout.isNarrowScreen()) {
                photoRightMargin /= 2
            }
            photoWidth + photoRightMargin
        } else {
            0
        }

        val endMarginStart: Int
        val endMarginEnd: Int

        // Expanding ends at the default margin and collapsing starts there. The other end
        // subtracts the photo space and, when not largeTextLayout, adds the extra
        // container width. Default 24, photo 56, width 80 gives -32 or 48.
        if (expanding) {
            endMarginEnd = defaultEndMargin
            endMarginStart = if (flag) {
                defaultEndMargin - contactRightMargin
            } else {
                width + defaultEndMargin - contactRightMargin
            }
        } else {
            endMarginStart = defaultEndMargin
            val calculatedValue = if (flag) {
                defaultEndMargin - contactRightMargin
            } else {
                width + defaultEndMargin - contactRightMargin
            }
            endMarginEnd = calculatedValue
        }

        val endMarginAnimator = ValueAnimator.ofInt(endMarginStart, endMarginEnd)
        endMarginAnimator.interpolator = AnimationCurves.decelerateCurve
        endMarginAnimator.duration = animConfig.marginDuration
        endMarginAnimator.addListener(CallLogExpandListener(
            // Kind 0: a canceled margin animation restores the item and shows the extra container.
            itemLayout, recyclerView, listOf(extraContainer), 0
        ))
        endMarginAnimator.addUpdateListener(AnimationUpdateListener(4, endText))

        val extraContainerForAlpha = itemLayout.timeExtraContainer
        val extraFade = animConfig.fadeAnimator(extraContainerForAlpha, !expanding)
        // As with the expand view, the extra container stays shown at the end only after a
        // collapse.
        extraFade.addListener(ViewVisibilityListener(
            view = extraContainerForAlpha,
            mode = 0,
            visible = !expanding
        ))

        val dividerHeight = res.getDimensionPixelSize(R.dimen.call_log_horizontal_line_height)
        // The divider grows from 0 to its full height when expanding and shrinks back to 0 when
        // collapsing. ExpandDividerListener then sets the final height and visibility.
        val dividerStart = if (expanding) 0 else dividerHeight
        val dividerEnd = if (expanding) dividerHeight else 0

        val dividerAnimator = ValueAnimator.ofInt(dividerStart, dividerEnd)
        dividerAnimator.interpolator = AnimationCurves.decelerateCurve
        dividerAnimator.duration = animConfig.marginDuration
        dividerAnimator.addUpdateListener(AnimationUpdateListener(5, itemLayout))
        dividerAnimator.addListener(ExpandDividerListener(
            layout = itemLayout,
            dividerHeight = dividerHeight,
            expanding = expanding
        ))

        animSet.playTogether(iconAnim, textAnimSet, marginAnimator, endMarginAnimator, extraFade, dividerAnimator)

        if (itemLayout.isPhotoVisible()) {
            // photoLayout must be non-null whenever isPhotoVisible() is true, or the !! throws.
            // Unlike the other fades, the photo fade uses the emphasized curve and expandDuration.
            val pl = itemLayout.photoLayout!!
            val photoAnim = animConfig.fadeAnimator(pl, expanding)
            photoAnim.addListener(ViewVisibilityListener(
                view = pl,
                mode = 0,
                visible = expanding
            ))
            photoAnim.interpolator = AnimationCurves.emphasizedCurve
            photoAnim.duration = animConfig.expandDuration.toLong()
            photoAnim.addUpdateListener(ViewAlphaAnimatorListener(pl, 4))
            photoAnim.addListener(ResetViewListener(pl, 1))
            animSet.playTogether(photoAnim)
        }

        animSet.start()

        // Returning false cancels this one draw pass, and the animators take over from the next
        // frame.
        return false
    }
}
