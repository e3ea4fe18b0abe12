package app.datasource.image

import android.content.ContentResolver

/**
 * The contact image (photo) source the contacts model reads, on the application's resolver.
 */
class ImageDataSource(@JvmField val resolver: ContentResolver)
