package app.callhistory

import app.Logger2

// Type 0 (the older call-history fragment's record check) is constructed only by that fragment, which leaves reach.
internal class WindowFocusDispatcherLegacyKinds(val type: Int, val target: Any) {
    fun onWindowFocusChanged(hasFocus: Boolean) {
        when (type) {
            0 -> {
                val fragment = target as CallHistoryFragment
                if (hasFocus) {
                    Logger2.log("CallHistoryFragment", "onWindowFocusChanged check record")
                    fragment.callHistoryPresenter?.queryRecordings()
                }
            }
        }
    }
}
