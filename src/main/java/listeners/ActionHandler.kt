package listeners

import app.search.ContactSearchCallback

/**
 * Listener whose role is chosen by kind; owner is the object it acts for. As a search callback it
 * keeps the latest query text.
 */
class ActionHandler(@JvmField val kind: Int, @JvmField val owner: Any?) : ContactSearchCallback {
    @JvmField
    var query: String? = null

    override fun setQuery(s: String?) {
        query = s
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        this.query = query
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        query = newText
        return true
    }
}
