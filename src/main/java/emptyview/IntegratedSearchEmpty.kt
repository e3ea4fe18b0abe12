package emptyview

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialer.search2.SearchEmptyViewController
import app.model4.FilterState

/**
 * The empty view of the integrated search list (BelveRoFragment.emptyView): the "no results" /
 * "searching" text and the progress container inflated from the fragment's search_no_matches stub.
 * It drives the search screen's SearchEmptyViewController, which owns those views. Nothing is
 * shown until bindView has inflated them; calls before that only record state.
 */
class IntegratedSearchEmpty(val searchState: FilterState?) {
    private val controller = SearchEmptyViewController()
    private var isBound = false

    /** Set by the fragment while a search runs; the next showEmptyView shows the progress text. */
    private var needToShowProgressBar = false
    private var bottomPadding = 0

    /** Inflates the empty view into the fragment's view; call once, after the view exists. */
    fun bindView(activity: Activity, view: View) {
        controller.showNoMatchView2(activity as AppCompatActivity, view)
        isBound = true
        applyBottomPadding()
    }

    fun setNeedToShowSearchProgressBar(show: Boolean) {
        needToShowProgressBar = show
    }

    /** Shows the progress container and switches the text between "loading" and "no results". */
    fun updateProgressBar(show: Boolean) {
        if (!isBound) {
            return
        }
        controller.showSearchProgress(show)
        controller.setSearchProgressView(show)
    }

    /**
     * Shows the empty view for an empty result (with the progress text while a search still runs)
     * and hides it otherwise. The change is applied at once; animate is not used by this view.
     */
    fun showEmptyView(isEmpty: Boolean, animate: Boolean) {
        if (!isBound) {
            return
        }
        controller.updateSearchEmptyState(isEmpty, false, isEmpty && needToShowProgressBar)
    }

    /** Keeps the empty text above the bottom bar; applied now if bound, else at bindView. */
    fun setBottomPadding(padding: Int) {
        bottomPadding = padding
        applyBottomPadding()
    }

    private fun applyBottomPadding() {
        if (!isBound) {
            return
        }
        val view = controller.searchNoMatchesView
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
    }

    /**
     * The cover search's app-bar offset: the height left under the app bar in portrait (the empty
     * view is sized to it), -1 otherwise (the height is left as it is).
     */
    fun setOffset(offset: Int) {
        if (!isBound || offset < 0) {
            return
        }
        controller.updateEmptyViewHeight(offset)
    }
}
