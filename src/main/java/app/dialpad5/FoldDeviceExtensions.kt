package app.dialpad5

import android.content.Context
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.device.FloatingFeatures
import com.samsung.android.view.SemWindowManager
import foldable.window.FoldableStateHolder
import foldable.window.WindowLayoutCollector
import kotlinx.coroutines.coroutineScope

/**
 * The keypad's names for fold facts the device spec holds under others.
 *
 * A book-type foldable (not a flip) whose cover screen is the large one: on that cover display the
 * keypad takes its own display type (140) instead of the phone's (10).
 */
val DeviceSpec.wideFold: Boolean
    get() = isFold && !isFlip && (FloatingFeatureUtil.floatingFeatures as FloatingFeatures).largeCoverScreen

/**
 * A foldable (book or flip) that the window manager reports folded; without a context the keypad
 * is not shown, so the answer is false.
 */
fun DeviceSpec.isFoldedState(context: Context?): Boolean =
    context != null && (isFold || isFlip) && SemWindowManager.getInstance().isFolded()

/**
 * Collects the window layout of the holder's activity until the calling coroutine is cancelled
 * (onDestroyView cancels the job); each layout goes to the holder through WindowLayoutCollector.
 */
suspend fun FoldableStateHolder.observeWindowLayout() {
    val holder = this
    coroutineScope { WindowLayoutCollector(holder).invoke(this) }
}
