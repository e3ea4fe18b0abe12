package app.datasource.search

import android.content.ContentResolver

/**
 * The search data source, on the application's resolver.
 */
class SearchDataSource(@JvmField val resolver: ContentResolver)
