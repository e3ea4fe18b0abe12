package contactdetail

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * The result callback of one of the detail screen's launchers; kind is the launcher: 0 default,
 * 3 edit contact, 4 linked contact, 5 ringtone, 6 call vibration, 7 share service agreement (all
 * activity results, passed on with their request code), 2 the media permission settings screen,
 * and 8, 9, 10, 1 the music/audio, photo/video, photo/video for PDE and linked photo permission
 * requests.
 */
class ActivityResultHandler<O>(
    private val launchers: DetailResultLaunchers,
    private val kind: Int,
) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        val callback = launchers.callback ?: return
        when (kind) {
            0, 3, 4, 5, 6, 7 -> {
                val activityResult = result as ActivityResult
                callback.onActivityResult(
                    DetailResultLaunchers.requestCodeOf(kind),
                    activityResult.resultCode,
                    activityResult.data
                )
            }
            2 -> callback.onSettingsResult()
            else -> {
                @Suppress("UNCHECKED_CAST")
                callback.onPermissionsResult(result as Map<String, Boolean>)
            }
        }
    }
}
