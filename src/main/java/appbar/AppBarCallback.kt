package appbar

import app.appbar2.OnOffsetChangedListener
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * The search activity's app bar listener as its DialpadDelegate holds it: each offset change of
 * the app bar goes to the activity's own onOffsetChanged, which resizes the lists and tells the
 * search and recent-search fragments.
 */
class AppBarCallback(private val activity: BelveRoActivity) : OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        activity.onOffsetChanged(appBarLayout, verticalOffset)
    }
}
