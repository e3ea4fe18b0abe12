package app.callhistory

import android.view.View
import com.samsung.android.dialer.R
import app.blur2.FloatingBackgroundSlot
import app.support.SupportUtils

// Kind 0 (the older call-history fragment's bottom navigation) is constructed by nothing here; that fragment leaves reach.
internal class ActionListProviderLegacyKinds(private val kind: Int, private val target: Any) {
    fun getItems(): List<FloatingBackgroundSlot> = when (kind) {
        0 -> {
            val view = (target as CallHistoryFragment).view
            // The fragment's bottom navigation is the only view placed behind the "start_first"
            // slot.
            val list = SupportUtils.singletonListOf(view!!.findViewById<View>(R.id.bottom_navigation)!!)
            SupportUtils.singletonListOf(FloatingBackgroundSlot("start_first", list))
        }
        else -> emptyList()
    }
}
