/*
 * Decodes a preview bitmap from the URI through PreviewLayout.decodeBitmap. Then, on
 * Dispatchers.Main, it passes the layout, the bitmap, the VideoView and the URI to
 * ShowPreviewVideoCoroutine.
 */
package app.profilecard.preview

import android.net.Uri
import android.widget.VideoView
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreviewVideoCoroutine(
    private val layout: PreviewLayout,
    private val uri: Uri,
    private val videoView: VideoView,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load the bitmap, then set up the video on the main thread.
        val bitmap = PreviewLayout.decodeBitmap(layout, uri)
        // withContext waits for the main-thread block to finish, so an exception thrown there
        // surfaces in this invocation.
        withContext(Dispatchers.Main, ShowPreviewVideoCoroutine(layout, bitmap, videoView, uri, null))
    }
}
