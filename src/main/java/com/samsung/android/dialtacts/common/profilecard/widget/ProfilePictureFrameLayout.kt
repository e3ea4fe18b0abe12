/*
 * Measures a square frame and its picture child in one of two ways, chosen by a mode string read
 * once from styled attributes at construction. In "preview" mode the frame measures normally, then
 * re-measures the first visible ProfilePictureView as a square of the smaller of the parent's
 * offered width and height. In any other mode a layout spec is chosen from orientation, device and
 * window state, and its picture-size calculator sets the side length. That side is used for the
 * frame's measured width and height and for the exact size of the first visible child.
 */
package com.samsung.android.dialtacts.common.profilecard.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView
import app.text.DebugLog
import app.datasource2.FloatingFeatureDataSource
import app.factory3.CommonUtils
import media.layout.LayoutSpecs
import media.layout.ProfileCardUtils
import app.zenlarel.ResourceAttrs
import app.ui2.DialerUiUtils
import app.common.DeviceSpec
import app.DisplayDeviceUtil
import app.common.FloatingFeatureUtil

class ProfilePictureFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {
    private var mode = "editor"

    init {
        val ta =
            getContext().obtainStyledAttributes(attrs, ResourceAttrs.colorAttrs, 0, 0)
        // The mode comes from attribute index 1 and falls back to "editor" when missing, so only
        // the exact string "preview" takes the simple square path in onMeasure.
        mode = ta.getString(
            1
        ) ?: "editor"
        ta.getBoolean(
            0, false
        )
        // The TypedArray is recycled once both values are read; no attribute is read from it
        // afterwards.
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mode == "preview") {
            // super.onMeasure sets the frame's own size from the parent specs and measures every
            // child; the loop below then re-measures one child only.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            // Example: a width spec of 1080 and a height spec of 900 give a 900-pixel square.
            val squareSize = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )
            var i = 0
            while (i < childCount) {
                val childAt = getChildAt(i) ?: throw IndexOutOfBoundsException()
                // Gone children and children that are not ProfilePictureView are skipped; the
                // first match is measured and the method returns, so any later picture views keep
                // the size from super.onMeasure.
                if (childAt.visibility == GONE || childAt !is ProfilePictureView) {
                    ++i
                } else {
                    val childSpec = MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY)
                    measureChild(childAt, childSpec, childSpec)
                    return
                }
            }
            return
        }

        val context = getContext()
        val screenPortrait = LayoutSpecs.phonePortrait
        val isLandscape = DialerUiUtils.isLandscape(context)
        val tablet = DeviceSpec.getInstance().isTablet
        val responsiveMode = DebugLog.isResponsiveMode()
        val activity = CommonUtils.getActivity(context)
        // Display flag checked for desktop mode
        val flag = activity != null && activity.display?.let { display ->
            (display.flags and 0x20000) != 0
        } == true
        val activity2 = CommonUtils.getActivity(context)
        val isMultiWindow = activity2 != null && activity2.isInMultiWindowMode
        val isFolded = ProfileCardUtils.isFolded3()
        val defaultDisplayDevice =
            DisplayDeviceUtil.isDefaultDisplayDevice(context)
        val defaultMultiFoldableSupport =
            (FloatingFeatureUtil.floatingFeatures as FloatingFeatureDataSource).landscapeFoldable
        val supportMultiFold = FloatingFeatureUtil.isSupportMultiFold()

        // The branches are checked in order, so the first true condition wins. Responsive mode
        // beats everything, then multi-window or folded, then tablet or desktop display, then the
        // default-display cases. For example, a tablet in multi-window mode gets multiWindow, not
        // a tablet spec.
        val layoutSpec =
            (if (responsiveMode) {
                if (isLandscape) {
                    LayoutSpecs.tabletLandscapeCover
                } else {
                    LayoutSpecs.tabletPortrait
                }
            } else if (isMultiWindow || isFolded) {
                LayoutSpecs.multiWindow
            } else if (tablet || flag) {
                if (isLandscape) {
                    LayoutSpecs.tabletLandscape
                } else {
                    LayoutSpecs.tabletPortrait
                }
            } else if (defaultDisplayDevice && supportMultiFold) {
                if (isLandscape) {
                    LayoutSpecs.tabletExpandedLandscape
                } else {
                    LayoutSpecs.tabletPortraitHalf
                }
            } else if (defaultDisplayDevice && defaultMultiFoldableSupport) {
                if (isLandscape) {
                    LayoutSpecs.foldPortrait
                } else {
                    LayoutSpecs.tabletPortraitVariant
                }
            } else if (defaultDisplayDevice) {
                if (isLandscape) {
                    LayoutSpecs.foldPortrait
                } else {
                    LayoutSpecs.foldExpanded
                }
            } else if (defaultMultiFoldableSupport) {
                if (isLandscape) {
                    LayoutSpecs.phoneFixed
                } else {
                    LayoutSpecs.phoneLandscapeHalf
                }
            } else if (isLandscape) {
                LayoutSpecs.phoneLandscape
            } else {
                LayoutSpecs.phonePortrait
            })
        val context2 = getContext()
        val viewContext = CommonUtils.getActivity(context2)
        // In responsive mode the current window bounds are used. Otherwise the decor view's
        // laid-out size is used, or the real screen size when that is still zero or the context
        // has no activity.
        val windowSize = if (viewContext is Activity) {
            if (DebugLog.isResponsiveMode()) {
                val bounds = viewContext.windowManager.currentWindowMetrics.bounds
                Size(bounds.width(), bounds.height())
            } else {
                val decorView = viewContext.window.decorView
                if (decorView.width > 0 && decorView.height > 0) {
                    // decorView 크기가 유효할 때
                    Size(decorView.width, decorView.height)
                } else {
                    // 일부 윈도우 사이즈가 0일 때
                    ProfileCardUtils.getRealScreenSize(context2)
                }
            }
        } else {
            ProfileCardUtils.getRealScreenSize(context2)
        }

        // The chosen spec turns the window size and the parent's offered width and height into a
        // single side length.
        val squareSize: Int = layoutSpec.pictureSize.calculateSize(
            windowSize,
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )

        // In responsive mode the side is also limited to what the parent specs allow. Example: a
        // side of 600 with an AT_MOST width spec of 500 resolves to 500.
        val resSize = if (DebugLog.isResponsiveMode()) {
            val w = View.resolveSize(squareSize, widthMeasureSpec)
            val h = View.resolveSize(squareSize, heightMeasureSpec)
            Math.min(squareSize, Math.min(w, h))
        } else {
            squareSize
        }

        // A zero side measures the frame as 0 by 0 and leaves every child unmeasured.
        if (resSize == 0) {
            setMeasuredDimension(0, 0)
            return
        }

        setMeasuredDimension(resSize, resSize)

        // Measure only the first visible child as a square
        var i = 0
        // Here any visible child qualifies, not only ProfilePictureView. super.onMeasure is not
        // called on this path, so children after the first visible one are not measured in this
        // pass.
        while (i < childCount) {
            val child = getChildAt(i) ?: throw IndexOutOfBoundsException()
            if (child.visibility == GONE) {
                ++i
            } else {
                val childSpec = MeasureSpec.makeMeasureSpec(resSize, MeasureSpec.EXACTLY)
                measureChild(child, childSpec, childSpec)
                return
            }
        }
    }
}

// The picture size of the editor layout spec, as this view names it (SizeCalculator.calculate:
// the screen size and the measured width and height).
private fun media.layout.SizeCalculator.calculateSize(screen: Size, measuredWidth: Int, measuredHeight: Int): Int =
    calculate(screen, measuredWidth, measuredHeight)
