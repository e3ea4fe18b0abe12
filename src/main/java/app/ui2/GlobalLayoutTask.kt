/*
 * Sends one global layout callback to a screen component chosen by kind. Kind 0 drives
 * CustomHeaderHelper: the decor's current insets go to updateCaptionBarInsets, new insets are
 * requested when the header state flips, and exclusion rects are then updated. Other kinds hide
 * content from accessibility while a floating dialpad shows, update elevation, resize the app bar,
 * react to the IME for a popup, refresh a lifecycle helper or anchor a dialog toolbar.
 */
package app.ui2

import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import app.addtocontacts.dialog.BaseDialogFragment
import app.calllog9.LifecycleHelper
import dialer.listener.FloatingDialpadManager
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import com.google.android.material.appbar.seslSetCustomHeight
import app.dialogs2.VideoSolutionPopup
import dialpad4.ActionRunnable
import app.dialpad5.DialpadFragment
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.scloud.lib.setting.a_2

/**
 * One listener type serves several targets. kind picks the branch and target must be the matching
 * type, or the cast throws ClassCastException. Any kind outside 0..11 is handled as a
 * BaseDialogFragment.
 */
// Kinds 5-9 and 11 are constructed by nothing here; they stand in GlobalLayoutTaskLegacyKinds.kt, out of the build.
class GlobalLayoutTask(val kind: Int, val target: Any) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val inst = target as CustomHeaderHelper
                val decor = inst.activity.window.decorView
                val insets = decor.rootWindowInsets
                // Null insets skip straight to the exclusion update; insets are requested again
                // only when the header state changed.
                if (insets != null && inst.updateCaptionBarInsets(insets)) {
                    decor.requestApplyInsets()
                }
                inst.updateExclusionRects()
            }
            1 -> {
                val inst = target as FloatingDialpadManager
                // Both views are looked up on each pass, and !! throws NullPointerException if
                // either id is missing.
                if (inst.isFloatingDialpadVisible) {
                    val act = inst.activity
                    (act.findViewById<View>(R.id.dialtacts_main_layout))!!.let {
                        inst.hideFromAccessibility(it)
                    }
                    (act.findViewById<View>(R.id.drawer_area))!!.let {
                        inst.hideFromAccessibility(it)
                    }
                }
            }
            2 -> {
                val inst = target as ContactDetailView
                inst.updateBottomNavigationElevation()
            }
            3 -> {
                val inst = target as AppBarManager
                val activity = inst.mActivity
                // Landscape home mode only: the app bar takes the toolbar's height when they
                // differ and either the floating toolbar shows or the window isn't multi-window;
                // storing mAppBarHeight stops later repeats.
                if (DialerUiUtils.isLandscape(activity) && inst.isHomeMode) {
                    val toolbar_height = inst.mAppBarHeight
                    val height = inst.mToolbar.height
                    if (toolbar_height != height && (inst.mIsFloatingToolbarVisible || !activity.isInMultiWindowMode)) {
                        inst.mAppBarLayout.seslSetCustomHeight(inst.mToolbar.height).also {
                            inst.mAppBarHeight = inst.mToolbar.height
                        }
                    }
                }
                if (inst.isHomeMode) {
                    inst.updateTitle()
                }
            }
            4 -> {
                val inst = target as VideoSolutionPopup
                val ims = inst.imsClickVTButtonData
                val insets = ims.activity.window.decorView.rootWindowInsets
                // w is true when the IME isn't visible, and also when insets are null.
                val w = if (insets != null) {
                    insets.isVisible(WindowInsets.Type.ime()) != true
                } else {
                    true
                }
                // The popup is only dismissed while the IME is hidden.
                if (!w || inst.keepShowing || ims.activity.isInMultiWindowMode || ims.visible) {
                    inst.setImeHidden(w)
                } else {
                    inst.dismiss()
                    inst.setImeHidden(w)
                }
            }
            10 -> {
                (target as LifecycleHelper).refresh()
            }
            else -> {
                // Any unmatched kind lands here, so target must be a BaseDialogFragment.
                BaseDialogFragment.attachToolbarAnchor(target as BaseDialogFragment)
            }
        }
    }
}
