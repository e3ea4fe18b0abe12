/*
 * Reacts to global layout passes for three screens, picked by kind, with the target cast to the
 * matching type. Kind 1 sizes an action bar's bottom margin from its detail layout; kind 5
 * animates the action-mode anchor in; kind 3 folds a bottom info container's height into a
 * fragment's margins, then starts selection action mode. Kinds 1 and 5 re-check on each layout
 * until their condition holds, then unregister, while kind 3 unregisters on its first call. Any
 * other kind does nothing.
 */
package app.layoutlisteners

import app.calllog6.CallLogActionModeManager
import calllog.ui.CallHistoryActionBar
import android.view.View
import android.view.ViewTreeObserver
import app.calls.ui3.GalsaLioFragment

class MultiLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }


    val kind: Int
    val target: Any?

    override fun onGlobalLayout() {
        when (this.kind) {
            1 -> {
                (this.target as CallHistoryActionBar).let {
                    // Example: a visible detail layout of height 120 sets extraBottomMargin to 120
                    // before the margins are recomputed.
                    if (it.detailLayout.visibility == View.VISIBLE) {
                        it.extraBottomMargin = it.detailLayout.height
                        it.updateMargins()
                        it.detailLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            5 -> {
                (this.target as CallLogActionModeManager).let {
                    // All conditions must hold at once: select mode on, tab layout gone, and
                    // current tab type 1 or 3; otherwise it waits for a later layout.
                    if (it.adapter.isSelectMode && it.getTabLayout().visibility == View.GONE
                        && (it.getTabLayout().getCurrentTabType() == 1 || it.getTabLayout().getCurrentTabType() == 3)
                        ) {
                            it.getAnchorView().startAnimation(it.showAnimationLazy.value)
                            it.getTabLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        }
                    }
            }
            3 -> {
                (this.target as GalsaLioFragment).let {
                    // Example: a visible container of height 48 with bottomNavigationHeight 100
                    // gives bottomMargin 48 and bottomNavigationHeight 148; when not visible, both
                    // keep their values.
                    if (it.bottomNavigationInfoContainer.visibility == View.VISIBLE) {
                        it.bottomMargin = it.bottomNavigationInfoContainer.height
                        it.bottomNavigationHeight += it.bottomMargin
                    }
                    // Unregistering happens whether or not the container was visible, so this
                    // branch runs once per registration.
                    it.bottomNavigationInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    it.startSelectionActionMode()
                    GalsaLioFragment.applyBottomMargin(it)
                }
            }
            // Kind 3 (the KR history screen's) moved there too.
            // Kinds 0, 2, 4 and the else kind (constructed by nothing here) stand in MultiLayoutListenerLegacyKinds.kt.
        }
    }
}
