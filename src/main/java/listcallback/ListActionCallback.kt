package listcallback

import calllog.api.Refreshable
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * A list refresh request, by kind. Kind 8 is the search activity (its DialpadDelegate's
 * refreshItems): the search list fragment reloads its list.
 */
class ListActionCallback(val kind: Int, val target: Any) : Refreshable {
    override fun refresh() {
        when (kind) {
            8 -> (target as BelveRoActivity).searchFragment?.refresh()
        }
    }
}
