package speeddial.search

import android.widget.Filter
import app.speeddial.BaseSpeedDialSearchData

/**
 * The speed-dial search field's filter. The search itself runs elsewhere (SpeedDialTextWatcher
 * starts SpeedDialSearchTask, and SpeedDialFragment.updateSearchResults puts the rows into the
 * adapter's items), so this filter narrows nothing: it reports the rows the adapter holds, so
 * the drop-down opens when there are rows and closes when there are none.
 */
class SpeedDialSearchFilter(private val adapter: SpeedDialSearchAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Runs on the filter thread; a copy (one array copy) keeps the count stable while the UI
        // thread replaces the rows.
        val rows = ArrayList<BaseSpeedDialSearchData>(adapter.items)
        val results = FilterResults()
        results.values = rows
        results.count = rows.size
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyDataSetInvalidated()
        }
    }
}
