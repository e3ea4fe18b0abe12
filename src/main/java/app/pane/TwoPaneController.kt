/*
 * Sizes and shows a list pane and a detail pane separated by a draggable split bar. attachViews
 * must run first: it binds the views, picks weights for the current PaneMode through
 * setDefaultWeights or setDialtactsWeights, applies them with applySplitWeights and makes the
 * controller the bar's touch listener. Weights are shares of WEIGHT_SUM held in leftWeight and
 * rightWeight. In DIALTACTS and GROUP_LIST modes applySplitWeights turns them into pixel widths
 * once the container is laid out; in other modes it hands them to LinearLayout weights. Dragging
 * the bar in onTouch recomputes both weights with a minimum pane width, and animatePanes slides
 * the panes with two animators stored on the controller.
 */
package app.pane

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.common.DeviceSpec
import app.Logger2
import app.calllog.history2.ViewUtils
import app.common.util.DataUsageUtils
import app.dialer.dialog.ObjectFactory
import app.support.SupportUtils
import app.ui2.ScreenUtils
import com.samsung.android.dialer.R
import app.text.DebugLog

/**
 * The type Two pane controller.
 */
class TwoPaneController : View.OnTouchListener {

    /**
     * Share of WEIGHT_SUM given to the left pane. The laptop-width branches of the weight setters,
     * a clamp in clampSplitWeights and every drag in onTouch leave leftWeight + rightWeight at
     * 100.
     */
    var leftWeight = 0f
    var rightWeight = 0f
    /**
     * X of the last ACTION_DOWN in the split bar's own coordinates; each ACTION_MOVE measures its
     * offset from this point.
     */
    var touchDownX = 0f
    /**
     * Set on each ACTION_MOVE of a drag.
     */
    var isDragging = false

    /**
     * Chooses both the weight source in attachViews and update and the sizing branch of
     * applySplitWeights; NONE takes setDefaultWeights and the LinearLayout-weight branch.
     */
    var paneMode = PaneMode.NONE
    /**
     * The lateinit views below are bound by attachViews. Reading one before that throws
     * UninitializedPropertyAccessException, which is why isDetailOnly and update check
     * isInitialized first.
     */
    lateinit var container: View
    lateinit var leftPane: View
    lateinit var rightPane: View
    lateinit var splitBar: FrameLayout
    lateinit var splitBarPressed: View
    lateinit var dimView: View
    /**
     * Looked up without a non-null assertion, so a layout without R.id.empty_detail_view leaves it
     * null, and applyPaddingAndMargins then skips it.
     */
    var emptyDetailView: View? = null
    /**
     * Replaced by the animators that each animatePanes call builds and starts.
     */
    var rightAnimator = ValueAnimator()
    var leftAnimator = ValueAnimator()

    /**
     * Smallest width, in the same pixels as the pane and container widths, that clampSplitWeights
     * and onTouch allow either pane; computed on first read through the lazy delegate.
     */
    val minPaneWidth: Int by DataUsageUtils.createLazy(ObjectFactory(17))

    /**
     * Duration animatePanes uses when showing the list pane; the opposite slide takes 450 minus
     * this.
     */
    var animDuration = 0L

    /**
     * Result of the 790 width check, refreshed by attachViews.
     */
    var isLargeScreen = false
    var wasLargeScreen = false
    var paneListener: Function0<Any?>? = null
    val layoutListener = PaneLayoutListener(0, this)

    /**
     * The three required views are read with !!, so a layout lacking split_bar, split_bar_pressed
     * or dim_view throws NullPointerException here.
     */
    fun attachViews(
        parentView: View,
        leftPane: View,
        rightPane: View
    ) {
        this.container = parentView
        this.splitBar = parentView.findViewById<FrameLayout>(R.id.split_bar)!!
        this.splitBarPressed = parentView.findViewById<View>(R.id.split_bar_pressed)!!
        this.dimView = parentView.findViewById<View>(R.id.dim_view)!!
        this.emptyDetailView = parentView.findViewById(R.id.empty_detail_view)
        this.leftPane = leftPane
        this.rightPane = rightPane
        // wasLargeScreen takes the value from before this call, so after a second attach the two
        // fields show whether the 790 width check changed.
        wasLargeScreen = isLargeScreen
        isLargeScreen = ScreenUtils.isTabletWidth790(splitBar.context)
        when (paneMode) {
            PaneMode.DIALTACTS -> setDialtactsWeights()
            else -> setDefaultWeights()
        }
        // With withFadeIn, the DIALTACTS and GROUP_LIST modes only request layout and post the
        // sizing instead of sizing now.
        applySplitWeights(this, leftWeight, rightWeight, withFadeIn = true)

        splitBar.setOnTouchListener(this)
    }

    /**
     * Returns false until attachViews has bound the views. GROUP_LIST ignores the left pane, so a
     * hidden split bar plus a visible detail pane is enough; other modes also need the left pane
     * GONE.
     */
    fun isDetailOnly(): Boolean {
        if (!::leftPane.isInitialized || !::rightPane.isInitialized || !::splitBar.isInitialized) {
            return false
        }
        return if (paneMode == PaneMode.GROUP_LIST) {
            splitBar.visibility == View.GONE && rightPane.visibility == View.VISIBLE
        } else {
            leftPane.visibility == View.GONE &&
                    splitBar.visibility == View.GONE && rightPane.visibility == View.VISIBLE
        }
    }

    /**
     * Laptop-width screens (1025 dp and up) derive the left share from a resource weight capped by
     * a maximum width. Narrower screens read fixed weight pairs, using the large pair when the
     * smallest width is at least 790 dp.
     */
    fun setDefaultWeights() {
        val context = container.context
        if (context.resources.configuration.screenWidthDp >= 1025) {
            val screenWidthDp = context.resources.configuration.screenWidthDp
            val maxWidthPx =
                context.resources.getDimension(R.dimen.laptop_screen_left_pane_max_width_2pane)
            val maxWidthDp = maxWidthPx / context.resources.displayMetrics.density
            val leftWeightRaw = context.resources.getInteger(
                R.integer.laptop_screen_left_container_weight_2pane
            ) * screenWidthDp / WEIGHT_SUM.toFloat()
            // leftWeightRaw is already in dp (weight share times screen width), so it is capped
            // against maxWidthDp and then turned back into a share. Example: 1280 dp wide with
            // weight 30 gives 384 dp; a 360 dp cap gives leftWeight 100 * 360 / 1280 = 28.125 and
            // rightWeight 71.875.
            val leftPx = kotlin.math.min(leftWeightRaw, maxWidthDp)
            leftWeight = WEIGHT_SUM.toFloat() * leftPx / screenWidthDp
            rightWeight = WEIGHT_SUM - leftWeight
        } else {
            // These resource pairs are used as given, so here the two weights sum to 100 only if
            // the resources do.
            leftWeight = if (context.resources.configuration.smallestScreenWidthDp >= 790) {
                leftPane.resources.getInteger(R.integer.large_screen_left_container_weight_2pane)
            } else {
                leftPane.resources.getInteger(R.integer.left_container_weight_2pane)
            }.toFloat()
            rightWeight = if (context.resources.configuration.smallestScreenWidthDp >= 790) {
                rightPane.resources.getInteger(R.integer.large_screen_right_container_weight_2pane)
            } else {
                rightPane.resources.getInteger(R.integer.right_container_weight_2pane)
            }.toFloat()
        }
    }

    /**
     * Outside laptop mode the weight pair depends on the 790 width check. In laptop mode the left
     * share is a resource weight capped by a maximum width, with the wide resources chosen from
     * 1025 dp.
     */
    fun setDialtactsWeights() {
        val context = container.context
        if (!DebugLog.isLaptopMode()) {
            leftWeight = if (ScreenUtils.isTabletWidth790(splitBar.context)) {
                leftPane.resources.getInteger(R.integer.large_screen_left_container_weight)
            } else {
                leftPane.resources.getInteger(R.integer.left_container_weight)
            }.toFloat()
            rightWeight = if (ScreenUtils.isTabletWidth790(splitBar.context)) {
                rightPane.resources.getInteger(R.integer.large_screen_right_container_weight)
            } else {
                rightPane.resources.getInteger(R.integer.right_container_weight)
            }.toFloat()
        } else {
            val screenWidthDp = context.resources.configuration.screenWidthDp
            val wide = context.resources.configuration.screenWidthDp >= 1025
            val maxWidthPx = context.resources.getDimension(
                if (wide) {
                    R.dimen.dialer_laptop_wide_left_pane_max_width
                } else {
                    R.dimen.dialer_laptop_left_pane_max_width
                }
            )
            val maxWidthDp = maxWidthPx / context.resources.displayMetrics.density
            val leftWeightRaw = context.resources.getInteger(
                if (wide) {
                    R.integer.dialer_laptop_wide_left_pane_weight
                } else {
                    R.integer.dialer_laptop_left_pane_weight
                }
            ) * screenWidthDp / WEIGHT_SUM.toFloat()
            val leftPx = kotlin.math.min(leftWeightRaw, maxWidthDp)
            // Same cap-and-convert as setDefaultWeights: the result is a share of WEIGHT_SUM, and
            // the right pane gets the rest.
            leftWeight = WEIGHT_SUM * leftPx / screenWidthDp
            rightWeight = WEIGHT_SUM - leftWeight
        }
    }

    /**
     * The left pane keeps its visibility. The bar shows only when the detail pane is shown and the
     * tablet UI check passes.
     */
    fun setDetailPaneVisibility(isVisible: Boolean) {
        Logger2.i(TAG, "setDetailPaneVisibility : $isVisible")
        val inTable = DeviceSpec.getInstance().isTabletUi(splitBar.context)
        rightPane.visibility = if (isVisible) View.VISIBLE else View.GONE
        splitBar.visibility =
            if (isVisible && inTable) View.VISIBLE else View.GONE
    }

    /**
     * The bar needs both panes visible and the tablet UI check, so hiding either pane hides it
     * too.
     */
    fun setTwoPaneVisibility(isLeftVisible: Boolean, isRightVisible: Boolean) {
        Logger2.i(TAG, "setTwoPaneVisibility : $isLeftVisible , $isRightVisible")
        val inTable = DeviceSpec.getInstance().isTabletUi(splitBar.context)
        leftPane.visibility = if (isLeftVisible) View.VISIBLE else View.GONE
        rightPane.visibility = if (isRightVisible) View.VISIBLE else View.GONE
        splitBar.visibility =
            if (isLeftVisible and isRightVisible and inTable) View.VISIBLE else View.GONE
    }

    /**
     * Reuses the existing params, so only the width changes and margins and other fields stay.
     */
    fun expandLeftPane() {
        val lp = leftPane.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        leftPane.layoutParams = lp
    }

    /**
     * Converts minPaneWidth into a share of the usable width (container minus split bar and
     * horizontal padding) and raises whichever pane is below it, giving the other the remainder.
     * Example: 980 px usable and minPaneWidth 294 give minWeight 30, so leftWeight 25 becomes 30
     * and rightWeight 70. Only the fields change.
     */
    fun clampSplitWeights() {
        val containerWidth =
            container.width - splitBar.width - container.paddingLeft - container.paddingRight
        // Before layout the width is 0, so the weights are left as they are instead of dividing by
        // zero.
        if (containerWidth <= 0) {
            return
        }
        val minWeight = minPaneWidth * WEIGHT_SUM.toFloat() / containerWidth
        if (leftWeight < minWeight) {
            leftWeight = minWeight
            rightWeight = WEIGHT_SUM - minWeight
        } else if (rightWeight < minWeight) {
            rightWeight = minWeight
            leftWeight = WEIGHT_SUM - minWeight
        }
    }

    /**
     * Sets the split bar's start and end margins and the panes' paddings for the current theme and
     * screen, then installs insets listeners carrying the default top padding.
     */
    fun applyPaddingAndMargins(context: Context, applyDetailMargin: Boolean) {
        val isCmfHiddenTheme = ViewUtils.isCmfEnabled(context)
        // This local shadows the field and uses the 960 width check, not the 790 one kept in the
        // field.
        val isLargeScreen = ScreenUtils.isTabletWidth960(context)
        // paneMargin and detailMargin hold resource ids, which are resolved to pixels below.
        val paneMargin: Int = if (isLargeScreen) R.dimen.split_bar_margin_large_screen
        else R.dimen.split_bar_margin
        val detailMargin: Int = if (isLargeScreen && !DebugLog.isLaptopMode()) {
            R.dimen.w_multiple_pane_large_layout_margin
        } else {
            R.dimen.w_multiple_pane_default_layout_margin
        }
        val resources = context.getResources()
        val paneMarginPx = resources.getDimensionPixelSize(paneMargin)

        // Apply left/right margins to split bar
        splitBar.layoutParams = splitBar.layoutParams.run {
            (this as ViewGroup.MarginLayoutParams).apply {
                // The cast needs the bar's parent to give it MarginLayoutParams; otherwise it
                // throws ClassCastException. Assigning layoutParams back makes the bar request a
                // new layout.
                marginStart = paneMarginPx
                marginEnd = paneMarginPx
            }
        }

        // Apply left/right paddings to panes
        if (isCmfHiddenTheme) {
            // The list pane gets a start inset only on large screens outside laptop mode.
            val startPaddingPx: Int = if (isLargeScreen && !DebugLog.isLaptopMode()) {
                 resources.getDimensionPixelSize(R.dimen.w_multiple_pane_large_layout_margin)
            } else {
                0
            }

            val endPaddingPx: Int = if (applyDetailMargin) {
                resources.getDimensionPixelSize(detailMargin)
            } else {
                0
            }

            // With applyDetailMargin, the detail pane gets the default margin at its start and
            // detailMargin at its end; without it, both are 0.
            val resetStartPaddingPx: Int = if (applyDetailMargin) {
                resources.getDimensionPixelSize(R.dimen.w_multiple_pane_default_layout_margin)
            } else {
                0
            }

            // Top and bottom padding are set to 0, replacing any padding the panes had.
            leftPane.setPaddingRelative(startPaddingPx, 0, 0, 0)
            rightPane.setPaddingRelative(resetStartPaddingPx, 0, endPaddingPx, 0)
        } else {
            // Without the CMF theme, all pane padding is cleared.
            leftPane.setPaddingRelative(0, 0, 0, 0)
            rightPane.setPaddingRelative(0, 0, 0, 0)
        }

        // Apply window insets listeners with the default top padding of the empty detail view
        val paddingTop = resources.getDimensionPixelSize(R.dimen.twopane_empty_view_default_padding_top)
        // Each view gets its own listener instance, built with the same top padding.
        emptyDetailView?.let { view ->
            view.setOnApplyWindowInsetsListener(InsetsMarginListener(paddingTop))
        }
        splitBar.setOnApplyWindowInsetsListener(InsetsMarginListener(paddingTop))
    }

    /**
     * Switches the split layout to [mode] with the list (left) pane shown or hidden, as attachViews lays it out:
     * the weights of the mode are chosen again and applied; the detail pane keeps its visibility. Before
     * attachViews only the mode is kept. Written from its one caller (a place category searched on a
     * large screen, DispatchingClickListener kind 28, which shows the search list first).
     */
    fun update(isLeftVisible: Boolean, mode: PaneMode) {
        // Stored before the guard, so a later attachViews reads this mode when it picks the
        // weights.
        paneMode = mode
        if (!::container.isInitialized || !::leftPane.isInitialized || !::rightPane.isInitialized ||
            !::splitBar.isInitialized
        ) {
            return
        }
        when (mode) {
            PaneMode.DIALTACTS -> setDialtactsWeights()
            else -> setDefaultWeights()
        }
        // Passing the current detail visibility back makes this re-evaluate only the left pane and
        // the split bar.
        setTwoPaneVisibility(isLeftVisible, rightPane.visibility == View.VISIBLE)
        reapplyWeights()
    }

    /**
     * withFadeIn changes behaviour only for DIALTACTS and GROUP_LIST; other modes set LinearLayout
     * weights at once.
     */
    fun reapplyWeights() {
        applySplitWeights(this, leftWeight, rightWeight, withFadeIn = true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // The pressed overlay stays visible until ACTION_UP or ACTION_CANCEL.
            MotionEvent.ACTION_DOWN -> {
                splitBarPressed.visibility = View.VISIBLE
                touchDownX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                isDragging = true
                val totalWeight = WEIGHT_SUM.toFloat()
                // These locals shadow the fields and hold pixel widths; the fields are written
                // back through this at the end.
                val leftWeight = leftPane.width
                val rightWeight = rightPane.width
                val totalWidth = (leftWeight + rightWeight).toFloat()
                // In RTL leftPane sits on the right, so moving the bar left must grow it, and the
                // difference is taken the other way round.
                val xDiff = if (container.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    touchDownX - event.x
                } else {
                    event.x - touchDownX
                }
                // Example: panes of 400 and 600 px, a 50 px drag and minPaneWidth 300 give
                // minWeight 30, leftPaneWeight 45 and rightPaneWeight 55. A drag leaving the right
                // share under 30 pins it at 30 and the left share at 70.
                val minWeight = minPaneWidth / totalWidth * totalWeight
                var leftPaneWeight = (leftWeight + xDiff) / totalWidth * totalWeight
                if (leftPaneWeight < minWeight) {
                    leftPaneWeight = minWeight
                }
                var rightPaneWeight = totalWeight - leftPaneWeight
                if (rightPaneWeight < minWeight) {
                    rightPaneWeight = minWeight
                    leftPaneWeight = totalWeight - minWeight
                }
                this.rightWeight = rightPaneWeight.toFloat()
                this.leftWeight = leftPaneWeight.toFloat()
                // The weights were already bounded above, so the clamp is skipped; withFadeIn
                // false sizes the panes at once in DIALTACTS and GROUP_LIST modes.
                applySplitWeights(
                    this,
                    this.leftWeight,
                    this.rightWeight,
                    withFadeIn = false,
                    skipClampSplitWeights = true
                )
            }
            MotionEvent.ACTION_UP -> {
                splitBarPressed.visibility = View.GONE
            }
            MotionEvent.ACTION_CANCEL -> {
                splitBarPressed.visibility = View.GONE
            }
        }
        // Consumes every event, so the bar keeps receiving the rest of the gesture.
        return true
    }

    companion object {
        private const val TAG = "TwoPaneController"
        /**
         * Total of which leftWeight and rightWeight are shares; a pane's pixel width is width *
         * weight / WEIGHT_SUM.
         */
        private const val WEIGHT_SUM = 100

        /**
         * Cubic Bézier timing curves from (0,0) to (1,1) with these two control points; the right
         * pane's slide uses EXPAND, and the left pane's slide uses COLLAPSE.
         */
        val EXPAND_INTERPOLATOR = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        val COLLAPSE_INTERPOLATOR = PathInterpolator(0.22f, 0.5f, 0f, 1f)
        val DETAIL_TAGS =
            SupportUtils.varargsToList("call_history", "group_detail_tag")

        /**
         * Builds, stores and starts one animator per pane from its current translationX, so a call
         * made mid-slide continues from where the panes are. Showing the list moves the right pane
         * back to 0 and shifts the left pane by two thirds of its width; hiding it moves the right
         * pane out by its full width and the left pane back to 0.
         */
        fun animatePanes(
            paneModule: TwoPaneController,
            showListPane: Boolean
        ) {
            val animDuration = if (showListPane) {
                paneModule.animDuration
            } else {
                // Example: animDuration 150 gives 150 ms one way and 300 ms the other. A value
                // above 450 would make this negative, which ValueAnimator rejects.
                450L - paneModule.animDuration
            }
            val rightPaneTransition = if (showListPane) {
                ValueAnimator.ofFloat(paneModule.rightPane.translationX, 0f)
            } else {
                ValueAnimator.ofFloat(
                    paneModule.rightPane.translationX,
                    paneModule.rightPane.width * 1f
                )
            }
            paneModule.rightAnimator = rightPaneTransition.apply {
                duration = animDuration
                interpolator = EXPAND_INTERPOLATOR
                // PaneSlideUpdateListener gets 0 for the right pane and 1 for the left; each
                // PaneAnimatorListener also gets the direction that was run.
                addUpdateListener(PaneSlideUpdateListener(paneModule, 0))
                addListener(PaneAnimatorListener(paneModule, showListPane))
            }
            val leftPaneTransition = if (showListPane) {
                ValueAnimator.ofFloat(
                    paneModule.leftPane.translationX,
                    paneModule.leftPane.width * 2f / 3f
                )
            } else {
                ValueAnimator.ofFloat(paneModule.leftPane.translationX, 0f)
            }
            paneModule.leftAnimator = leftPaneTransition.apply {
                duration = animDuration
                addUpdateListener(PaneSlideUpdateListener(paneModule, 1))
                interpolator = COLLAPSE_INTERPOLATOR
                addListener(PaneAnimatorListener(showListPane, paneModule))
            }
            paneModule.rightAnimator.start()
            paneModule.leftAnimator.start()
        }

        /**
         * DIALTACTS and GROUP_LIST get explicit pixel widths; other modes get LinearLayout
         * weights. In the pixel path, withFadeIn only requests layout and posts a
         * DelayedCallRunnable. The immediate path may clamp, then computes widths from the
         * controller's fields, not from the parameters, which are only forwarded to deferred work.
         */
        @JvmStatic
        fun applySplitWeights(
            paneController: TwoPaneController,
            leftWeight: Float,
            rightWeight: Float,
            withFadeIn: Boolean = false,
            skipClampSplitWeights: Boolean = false
        ) {
            if (paneController.paneMode == PaneMode.DIALTACTS ||
                paneController.paneMode == PaneMode.GROUP_LIST
            ) {
                if (withFadeIn) {
                    paneController.container.requestLayout()
                    // Runs later on the UI thread through the container's message queue, after
                    // this method has returned.
                    paneController.container.post(DelayedCallRunnable(paneController, leftWeight, rightWeight))
                } else {
                    if (!skipClampSplitWeights) {
                        paneController.clampSplitWeights()
                    }
                    // Pixel widths are computed only when the tablet UI check passes and the split
                    // bar is visible; otherwise both panes stay MATCH_PARENT.
                    val isTabletInTwoPane =
                        DeviceSpec.getInstance().isTabletUi(paneController.splitBar.context)
                    val isLargeScreen = ScreenUtils.isTabletWidth960(paneController.splitBar.context)
                    var leftPaneWidthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
                    var rightPaneWidthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
                    val containerWidth = paneController.container.width
                    if (isTabletInTwoPane && paneController.splitBar.visibility == View.VISIBLE) {
                        val leftPaneWidth =
                            (containerWidth * paneController.leftWeight / WEIGHT_SUM).toInt()
                        // Example: a 2000 px container, leftWeight 35, paddingLeft 24 and a 16 px
                        // bar on a 960 large screen give 700 - 24 - 16 = 660; rightWeight 65 with
                        // paddingRight 24 gives 1300 - 24 = 1276. Below 960 the bar width is not
                        // subtracted.
                        leftPaneWidthPx = leftPaneWidth -
                                paneController.container.paddingLeft -
                                if (isLargeScreen) paneController.splitBar.width else 0
                    }
                    if (isTabletInTwoPane && paneController.splitBar.visibility == View.VISIBLE) {
                        val leftPaneWidth =
                            (containerWidth * paneController.rightWeight / WEIGHT_SUM).toInt()
                        rightPaneWidthPx = leftPaneWidth -
                                paneController.container.paddingRight
                    }
                    // Sizes are written only once the container has been laid out.
                    if (paneController.container.isLaidOut) {
                        var lp = paneController.leftPane.layoutParams
                        lp.width = leftPaneWidthPx
                        paneController.leftPane.layoutParams = lp
                        lp = paneController.rightPane.layoutParams
                        lp.width = rightPaneWidthPx
                        paneController.rightPane.layoutParams = lp
                        if (isTabletInTwoPane) {
                            // Posted to run later on the UI thread with the left padding, both
                            // widths and the 960 check result.
                            paneController.container.post(PaneOffsetUpdater(
                                paneController,
                                paneController.container.paddingLeft.toFloat(),
                                rightPaneWidthPx,
                                isLargeScreen,
                                leftPaneWidthPx
                            ))
                            Logger2.d(TAG, "setSplitWeight containerWidth $containerWidth, leftWidth $leftPaneWidthPx, rightWidth $rightPaneWidthPx")
                        } else {
                            // Without the tablet UI, both panes are MATCH_PARENT and a
                            // PaneStateTask is posted on the right pane instead.
                            paneController.rightPane.post(PaneStateTask(
                                paneController,
                                0
                            ))
                        }
                    } else {
                        if (paneController.container.isLaidOut &&
                            !paneController.container.isLayoutRequested
                        ) {
                            applySplitWeights(paneController, leftWeight, rightWeight)
                        } else {
                            // The container is not laid out yet, so a SplitLayoutChangeListener
                            // holding the requested weights is attached to the container's layout
                            // changes.
                            paneController.container.addOnLayoutChangeListener(
                                SplitLayoutChangeListener(paneController, leftWeight, rightWeight)
                            )
                        }
                    }
                }
            } else {
                // Here the weights are stored without clamping, and each pane gets fresh
                // LinearLayout params of width 0, so a LinearLayout parent splits its free space
                // in proportion to the weights. Fresh params also drop any margins set earlier.
                paneController.leftWeight = leftWeight
                paneController.rightWeight = rightWeight
                paneController.leftPane.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftWeight
                )
                paneController.rightPane.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    rightWeight
                )
            }
        }
    }
}
