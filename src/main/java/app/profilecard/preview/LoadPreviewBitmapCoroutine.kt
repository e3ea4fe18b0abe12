/*
 * Decodes a bitmap from the URI through PreviewLayout.decodeBitmap on the calling dispatcher. It
 * then switches to Dispatchers.Main and hands the result and the layout to
 * ShowPreviewBitmapCoroutine.
 */
package app.profilecard.preview

import android.net.Uri
import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPreviewBitmapCoroutine(
    private val layout: PreviewLayout,
    private val uri: Uri,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load the bitmap, then apply it on the main thread.
        val bitmap = PreviewLayout.decodeBitmap(layout, uri)
        // withContext suspends until the main-thread block returns, so this invocation finishes
        // only after that block has run.
        withContext(Dispatchers.Main, ShowPreviewBitmapCoroutine(bitmap, layout, null))
    }
}
