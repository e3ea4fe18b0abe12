// Stands in for the vendor search library's search result (galaxyfinder, the device-wide search app
// Finder): what SamsungSearchProvider.getSearchResult answers, a cursor of suggestion rows that the
// provider hands back to Finder.
package result

import android.database.Cursor
import android.database.MatrixCursor

abstract class SearchResult(val query: String) : MatrixCursor(COLUMNS) {

    /** The rows so far. */
    open fun getCursor(): Cursor = this

    companion object {
        @JvmField
        val COLUMNS = arrayOf(
            "_id", "text1", "text2", "text3", "icon1", "icon2", "action", "group_name", "extras"
        )
    }
}
