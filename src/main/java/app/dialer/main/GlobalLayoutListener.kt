/*
 * Runs a reaction after each layout pass of a view tree, with kind choosing how the target is cast
 * and handled. Kind 0 is the app bar manager, 1 a tag dialog, 2 a toolbar, 3 a dialog fragment and
 * 4 a video popup. Any other kind is treated as a dialpad fragment. A target that does not match
 * its kind throws ClassCastException. Every branch runs again on each layout pass.
 */
package app.dialer.main

import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.seslSetCustomHeight
import app.calendar.CalendarLayoutUtils
import app.calling.dialog.BaseDialogFragment

import app.dialpad5.DialpadFragment
import app.storage.MultiTaskRunnable
import app.Logger2
import app.addtocontacts.dialog.BaseDialogFragment as TagDialogFragment
import com.samsung.android.dialtacts.common.ims.uimanager.videocall.dialog.VideoSolutionPopup

class GlobalLayoutListener(
    private val kind: Int,
    private val target: Any
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val subject = target
        when (kind) {
            0 -> {
                val owner = subject as DialtactsAppBarManager
                val context = owner.activity
                if (CalendarLayoutUtils.isLandscape(context)) {
                    if (owner.mode != null && owner.mode!! == 0) {
                        val expectedHeight = owner.appBarHeight
                        val actualHeight = owner.toolbar.height
                        // In landscape on the keypad tab, the custom bar height follows the
                        // toolbar's measured height: a stored 300 against a toolbar of 168 sets
                        // 168. In multi-window this happens only while allowHeightChange is true.
                        if (expectedHeight != actualHeight && (owner.allowHeightChange || !context.isInMultiWindowMode())) {
                            val newHeight = owner.toolbar.height
                            owner.appBarLayout.seslSetCustomHeight(newHeight)
                            owner.appBarHeight = newHeight
                        }
                    }
                }
                // The title is refreshed on every layout of the keypad tab in either orientation;
                // updateTitle clears the toolbar title in that mode.
                if (owner.mode != null && owner.mode!! == 0) {
                    owner.updateTitle()
                }
            }
            1 -> {
                // The tag dialog keeps its dialog anchored to its toolbar after each layout pass.
                TagDialogFragment.attachToolbarAnchor(subject as TagDialogFragment)
            }
            2 -> {
                val owner = subject as Toolbar
                owner.post(MultiTaskRunnable(owner, 17, owner))
            }
            3 -> {
                val fragment = subject as BaseDialogFragment
                fragment.setDialogAnchor()
            }
            4 -> {
                val popup = subject as VideoSolutionPopup
                val screen = popup.callScreen
                val rootWindowInsets = screen.activity.window.decorView.rootWindowInsets
                var imeHidden = true
                // Without a visible keyboard the popup closes unless something keeps it open
                if (rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsets.Type.ime())) {
                    imeHidden = false
                } else if (!popup.keepOpen && !screen.activity.isInMultiWindowMode() && !screen.holdPopup) {
                    popup.dismiss()
                }
                // Called even after a dismiss. It passes false only when the root insets report a
                // visible keyboard.
                popup.updateImeState(imeHidden)
            }
            else -> {
                (subject as DialpadFragment).updateWindowLayout()
                // Reached by every kind other than 0 to 4.
                Logger2.log("DialpadFragment", "GlobalLayout Changed")
            }
        }
    }
}
