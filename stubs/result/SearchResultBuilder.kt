// Stands in for the vendor search library's result builder (galaxyfinder, the device-wide search
// app Finder): the result of one query, to which suggestions are added; each added suggestion is
// a row of its cursor at once, so getCursor().count follows the list.
package result

import suggestion.SearchSuggestion

class SearchResultBuilder(query: String) : SearchResult(query) {

    /** The suggestions in the order added; adding one adds its row. */
    val suggestions: MutableList<SearchSuggestion> = object : ArrayList<SearchSuggestion>() {
        override fun add(element: SearchSuggestion): Boolean {
            addRow(element.toRow())
            return super.add(element)
        }
    }
}
