package app.dialer.belvero

import android.view.View

class SearchLayoutChangeListener(val fragment: BelveRoTabHostFragment, val action: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        changedView: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (this.action) {
            0 -> {
                val host = this.fragment
                // The search view width is recomputed only when the width changed. Height-only
                // changes and moves skip it.
                if (right - left != oldRight - oldLeft) {
                    host.updateSearchViewWidth(changedView!!)
                }
                // The go-to-top offset is updated on every layout change, whatever the action.
                host.updateGoToTopOffset()
                return
            }
            2 -> {
                // One layout pass only: the search view is sized once the container has a width
                // (showSearchView registers it when the container is not laid out yet).
                changedView!!.removeOnLayoutChangeListener(this)
                this.fragment.updateSearchViewWidth(changedView)
                return
            }
            else -> {
                this.fragment.updateGoToTopOffset()
                return
            }
        }
    }
}
