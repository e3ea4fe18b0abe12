/*
 * Pairs a fixed query string with a mutable list of SearchResult entries that starts empty.
 */
package app.search

import calllog.SearchResult

abstract class SearchQuery(
  query: String,
) {
  val query: String
  val results: ArrayList<SearchResult> = ArrayList()

  init {
    this.query = query
  }
}
