package app.media

import android.content.ContentResolver
import app.Logger2

/**
 * Builds the media model the lookup model is handed (photos and media files read through the
 * application's resolver). Each call gives a new model.
 */
object MediaUtils {
    @JvmStatic
    fun createMediaModel(): MediaModel = MediaModel(Logger2.getContext().contentResolver)
}

/** The media model: the resolver it reads media through. */
class MediaModel(@JvmField val resolver: ContentResolver)
