package app.dialer.search2

import androidx.recyclerview.widget.RecyclerView
import app.Logger2 as Logger
import app.dialer.presenter.DialpadPresenter
import app.dialpad5.DialpadSearchListViewManager
import app.ui2.InputMethodUtils as KeyboardUtils

/**
 * The kind value picks the branch, and target must match the type cast there.
 */
// Kinds 0, 1, 2 and 4-7 (constructed by nothing live) stand in ScrollStateListenerLegacyKinds.kt, out of the build.
class ScrollStateListener(@JvmField val kind: Int, @JvmField val target: Any) : RecyclerView.OnScrollListener() {
    private fun handleScroll(view: RecyclerView, dx: Int, dy: Int) {
    }

    override fun onScrollStateChanged(view: RecyclerView, state: Int) {
        when (this.kind) {
            // Kind 2 (built only by app.speeddial.SpeedDialFragment, which the start does not reach) moved to
            // ScrollStateListenerLegacyKinds.kt.

            // Kind 3 (built only by the older dialer.recentsearch.RecentSearchListFragment) moved to
            // ScrollStateListenerLegacyKinds.kt.

            8 -> {
                val listViewManager = target as DialpadSearchListViewManager
                Logger.info(
                    "DialpadSearchListViewManager",
                    "========= state ========= : " + state + " count : " + listViewManager.listView.childCount
                )
                // Hides the dialpad on any state change, idle included, when results are shown and
                // searchMode is not 20.
                if (listViewManager.listView.childCount > 0 && listViewManager.searchMode != 20) {
                    Logger.info("DialpadSearchListViewManager", "========= DIALPAD SEARCH RESULT SCROLL STATE FLING =========")
                    val presenter = listViewManager.presenter as DialpadPresenter
                    presenter.dialpadFragment.hideDialpad()
                    presenter.dialpadButtonController.setShown(false)
                }
            }
        }
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val target = this.target
        when (this.kind) {
            // Kinds 1 and 2 ignore scroll offsets.
            1, 2 -> {
            }

            else -> {
            }
        }
    }
}

/*
 * Kind 8's names on the dialpad search list and its presenter: the list manager's search
 * mode is its screenType (20 is the mode in which the list does not hide the keypad, as its padding
 * code treats 20 apart); the presenter's dialpad fragment is its dialpadView, whose hideDialpad is
 * hideKeypad; the dialpad button controller is the fragment's bottom buttons manager, whose shown
 * state is its isShown.
 */
private val DialpadSearchListViewManager.searchMode: Int
    get() = screenType

private val DialpadPresenter.dialpadFragment: app.dialpad5.DialpadFragment
    get() = dialpadView

private fun app.dialpad5.DialpadFragment.hideDialpad() = hideKeypad()

private val DialpadPresenter.dialpadButtonController: dialpad4.DialpadButtonViewManager
    get() = dialpadView.bottomButtonsViewManager!!

private fun dialpad4.DialpadButtonViewManager.setShown(shown: Boolean) {
    isShown = shown
}
