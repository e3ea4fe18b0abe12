package app.datasource.label

import android.content.ContentResolver

/**
 * The label (custom type) source the contact info model reads, on the application's resolver.
 */
class LabelSource(@JvmField val resolver: ContentResolver)
