/*
 * Forwards every getInterpolation call to a delegate interpolator, whatever the kind. The
 * no-argument constructor builds a cubic path curve from fixed control points. The kind
 * constructor leaves the delegate unset, so it must be assigned before the first call.
 */
package app.calendar

import androidx.core.view.animation.PathInterpolatorCompat
import android.view.animation.Interpolator

class MotionInterpolator : Interpolator {
    val kind: Int
    lateinit var delegate: Interpolator

    constructor(kind: Int) {
        this.kind = kind
    }

    override fun getInterpolation(input: Float): Float {
        return when (kind) {
            0 -> delegate.getInterpolation(input)
            1 -> delegate.getInterpolation(input)
            else -> delegate.getInterpolation(input)
        }
    }

    /** Builds the delegate from a fixed set of curve values. */
    constructor() {
        kind = 0
        val values = floatArrayOf(0.4f, 0.6f, 0.0f, 1.0f)
        delegate = PathInterpolatorCompat.create(values[0], values[1], values[2], values[3])
    }
}
