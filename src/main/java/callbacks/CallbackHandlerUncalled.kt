package callbacks

import app.dialer.HistoryFragment
import app.calls.ui.ContactListAdapter

// CallbackHandler's AppLog side: the interface exists nowhere and nothing calls onSettled (nor is any
// ContactListAdapter with refresh() in the tree); moved here unchanged; this file
// stays out of the build.
internal class CallbackHandlerUncalled : AppLog {

    override fun onSettled(contactListAdapter: ContactListAdapter, historyFragment: HistoryFragment) {
        contactListAdapter.refresh()
    }
}
