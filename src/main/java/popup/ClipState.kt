package popup

import android.graphics.Rect

/**
 * What a [PopupTracker] remembers about a view it clips: the view's own clipBounds from before the
 * tracker first clipped it, given back to the view when the tracker lets it go ([PopupTracker.release]).
 */
class ClipState {
    var clipBounds: Rect? = null
}
