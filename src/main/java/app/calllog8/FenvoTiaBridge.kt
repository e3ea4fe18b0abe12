/*
 * Adapts ContactSearchCallback calls to a BelveRoActivity held as an untyped delegate, forwarding
 * each query to the activity method of the same name.
 */
package app.calllog8

import app.search.ContactSearchCallback
import com.samsung.android.dialer.search.activity.BelveRoActivity

class FenvoTiaBridge(@JvmField val delegate: Any?) : ContactSearchCallback {
    override fun onQueryTextChange(query: String): Boolean {
        (delegate as BelveRoActivity).onQueryTextChange(query)
        // Every text change is reported as handled, whatever the activity does with it.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        (delegate as BelveRoActivity).onQueryTextSubmit(query)
        return true
    }

    override fun setQuery(query: String) {
        (delegate as BelveRoActivity?)!!.setQuery(query)
    }
}
