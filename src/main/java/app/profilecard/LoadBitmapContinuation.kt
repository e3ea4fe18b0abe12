/*
 * Loads a frame pair for the uri in the caller's context, then switches to the main dispatcher to
 * apply it. Which apply step runs is chosen by flags.
 */
package app.profilecard

import android.net.Uri
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmapContinuation(preview: ProfileCardPreview, uri: Uri, flags: Int) {
    val frame = ProfileCardPreview.loadVideoFrameAndRate(preview, uri)
    withContext(Dispatchers.Main) {
        // 0 applies the first element as a thumbnail, and 1 hands it to the video path. Any other
        // value builds PreviewTimestampCoroutine from the second element.
        when (flags) {
            0 -> ProfileCardPreview.applyThumbnail(preview, frame.first)
            1 -> profileCardContinuation(preview, frame.first, uri)
            else -> PreviewTimestampCoroutine(preview, frame.second)
        }
    }
}
