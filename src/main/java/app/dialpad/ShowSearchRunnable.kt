package app.dialpad

import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import io.reactivex.rxjava3.functions.Action

/**
 * Makes the search view manager of the cover screen dialpad show its recycler view.
 */
class ShowSearchRunnable(
    val activity: CoverScreenDialpadActionActivity, val mode: Int
) : Action {

    /**
     * Both branches do the same thing, so mode does not change the outcome.
     */
    override fun run() {
        when (mode) {
            0 -> {
                activity.dialpadSearchViewManager.showRecyclerView()
            }

            else -> {
                activity.dialpadSearchViewManager.showRecyclerView()
            }
        }
    }
}
