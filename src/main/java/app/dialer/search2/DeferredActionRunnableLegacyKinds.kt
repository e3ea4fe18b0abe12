package app.dialer.search2

import android.view.View
import app.ims.ui.ValueCallback
import dialer.recentsearch.RecentSearchListFragment
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView
import com.google.android.material.sidesheet.SideSheetBehavior

// DeferredActionRunnable kinds that nothing running posts, moved here unchanged, out of the build:
// only kinds 0 (SearchEmptyViewController) and 3 (the older dialer.recentsearch.RecentSearchListFragment)
// are constructed; 1, 5 and 6 are constructed by nothing and name missing or obfuscated vendor members.
internal class DeferredActionRunnableLegacyKinds(
    val value: Int,
    val type: Int,
    val target: Any?
) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                BasicViewPagerAppBarView.a(target as BasicViewPagerAppBarView?, value)
            }
            3 -> {
                target as RecentSearchListFragment
                val layoutParams = target.emptyView.layoutParams
                layoutParams.height = value
                target.emptyView.requestLayout()
            }
            5 -> {
                val behavior = target as SideSheetBehavior<View>
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.v(view, value, false)
                }
            }

            6 -> {
                val callback = target as ValueCallback<Int>
                callback.onValue(value)
            }
            else -> throw IllegalArgumentException("type $type is not a legacy kind")
        }
    }
}
