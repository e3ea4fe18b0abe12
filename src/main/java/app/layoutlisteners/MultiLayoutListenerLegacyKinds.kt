package app.layoutlisteners

import android.view.View
import android.view.ViewTreeObserver
import adapter.PopupWindowHolder
import task.BackgroundTask
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.SnackbarContentLayout
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout
import app.calls.ui3.GalsaLioFragment

// MultiLayoutListener's kinds 0 (bottom navigation post), 2 (snackbar), 4 (popup anchor) and the else kind (expand
// buttons): constructed by nothing in this tree (only kinds 1, 3 and 5 are); this file stays out of the build.
// Kind 3: built only by app.calls.ui3.GalsaLioFragment, the KR history screen nothing in the start's reach creates.
internal class MultiLayoutListenerLegacyKinds(val kind: Int, val target: Any?) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (this.kind) {
            // Nullable cast, so a null target just skips the post.
            0 -> {
                (this.target as BottomNavigationView?)?.let { v ->
                    v.post(BackgroundTask(5, v))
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
