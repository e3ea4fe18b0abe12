package frames

import android.view.Choreographer

/** Frame callback that records the time of the last frame for its owner. */
class FrameCallbackAdapter(@JvmField val owner: Any?) : Choreographer.FrameCallback {
    @JvmField
    var lastFrameTimeNanos: Long = 0L

    override fun doFrame(frameTimeNanos: Long) {
        lastFrameTimeNanos = frameTimeNanos
    }
}
