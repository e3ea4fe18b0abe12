package app.datasource.settings

import android.content.ContentResolver

/**
 * The settings data source DependencyFactory's kind 18 builds; the factory sets its resolver before
 * handing it out.
 */
class SettingsDataSource {
    var contentResolver: ContentResolver? = null
}
