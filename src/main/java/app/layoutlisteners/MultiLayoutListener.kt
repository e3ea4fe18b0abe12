package app.layoutlisteners

import adapter.PopupWindowHolder
import analytics.tracker.BackgroundTask
import app.calllog6.CallLogActionModeManager
import app.calls.ui3.GalsaLioFragment
import calllog.ui.CallHistoryActionBar
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.SnackbarContentLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout

/**
 * One global-layout listener for several targets. The kind value picks the branch and fixes the
 * type target must have, or the cast throws.
 */
class MultiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }


    val kind: Int
    val target: Any?

    override fun onGlobalLayout() {
        when (this.kind) {
            // Nullable cast, so a null target just skips the post.
            0 -> {
                (this.target as BottomNavigationView?)?.let { v ->
                    v.post(BackgroundTask(5, v))
                }
            }
            1 -> {
                (this.target as CallHistoryActionBar).let {
                    // Keeps listening until the detail layout is visible, so its measured height,
                    // not zero, becomes the extra bottom margin.
                    if (it.detailLayout.visibility == View.VISIBLE) {
                        it.extraBottomMargin = it.detailLayout.height
                        it.updateMargins()
                        it.detailLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            2 -> {
                (this.target as SnackbarContentLayout).let {
                    // Removed first, so this runs once even when nothing is posted.
                    it.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    if (it.q != null) {
                        val shownView = it.n
                        if (shownView != null && shownView.visibility == View.VISIBLE) {
                            it.q.post(BackgroundTask(22, this))
                        }
                    }
                }
            }
            3 -> {
                (this.target as GalsaLioFragment).let {
                    if (it.bottomNavigationInfoContainer.visibility == View.VISIBLE) {
                        it.bottomMargin = it.bottomNavigationInfoContainer.height
                        // Runs before startActionMode3 and applyBottomMargin, which come after the
                        // height is adjusted.
                        it.bottomNavigationHeight += it.bottomMargin
                    }
                    // Removed on the first pass either way, so an invisible container leaves the
                    // margins unchanged.
                    it.bottomNavigationInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    it.startActionMode3()
                    GalsaLioFragment.applyBottomMargin(it)
                }
            }
            4 -> {
                (this.target as PopupWindowHolder).let {
                    // Never removes itself. On every layout a showing popup follows its anchor,
                    // and it is dismissed once the anchor is null or not shown.
                    if (it.isShowing) {
                        val anchor = it.anchorView
                        if (anchor != null && anchor.isShown)
                            it.mPopupWindow.update()
                        else
                            it.dismiss()
                    }
                }
            }
            5 -> {
                (this.target as CallLogActionModeManager).let {
                    // Waits for select mode with the tab layout gone on tab type 1 or 3. The
                    // animation then starts once, because the listener removes itself.
                    if (it.adapter.isSelectMode && it.tabLayout.visibility == View.GONE
                        && (it.tabLayout.currentTabType == 1 || it.tabLayout.currentTabType == 3)
                        ) {
                            it.anchorView.startAnimation(it.showAnimationLazy.value)
                            it.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        }
                    }
            }
            else -> {
                (this.target as CallLogExpandButtonLayout).let {
                    // Buttons do not fit in one row: switch them to the fallback weights.
                    if (it.width < it.iconSize * (it.buttonCount + 1)) {
                        // Example: width 300, iconSize 80 and 3 buttons needs 320, so the fallback
                        // weights apply.
                        for (i in 0 until it.buttonCount) {
                            CallLogExpandButtonLayout.setLayoutWeight(it.buttonLayout[i], it.defaultWeight)
                            CallLogExpandButtonLayout.setLayoutWeight(it.buttonSpace[i], it.weight0)
                        }
                    }
                    // Removed whether or not the weights changed, so the check runs on the first
                    // layout only.
                    it.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            }
        }
    }
}
