package contactselection

import androidx.fragment.app.Fragment
import app.callhistory.CallHistoryToolbar

// Kind 1 is constructed only by the older call-history toolbar (app.callhistory.CallHistoryToolbar), which is out of reach.
internal class NavigationClickListenerLegacyKinds(val kind: Int, val target: Any) {
    fun run(): Fragment? = when (kind) {
            1 -> (target as CallHistoryToolbar).host?.fragment
        else -> null
    }
}
