package app.velvolia.datasource

import android.content.ContentResolver

/**
 * The VelvoLia data source DependencyFactory kind 2 builds on the application's resolver.
 */
class VelvoLiaDataSource(@JvmField val resolver: ContentResolver)
