package app.datasource.favorite

import android.content.ContentResolver

/**
 * The favorites (starred contacts) data source, on the application's resolver.
 */
class FavoriteDataSource(@JvmField val resolver: ContentResolver)
