/*
 * Holds four EdgeEffect instances addressed by index 0 to 3, together with shared direction,
 * edge-index and per-slot pull-distance fields. onPull feeds a pull to one slot, and release lets
 * all four go.
 */
package app.profilecard

import android.content.Context
import android.widget.EdgeEffect

class EdgeEffectHolder(context: Context) {

    var lastDirection = 0
    var lastEdgeIndex = 0
    val edgeEffects = arrayOf(EdgeEffect(context), EdgeEffect(context), EdgeEffect(context), EdgeEffect(context))
    val pullDistances = Array(4) { IntArray(2) { 0 } }

    /**
     * Feeds the pull to the one effect at index, which must be 0..3 or the array access throws.
     * Returns true while that effect is still unfinished after the pull.
     */
    fun onPull(pullDistance: Float, displacement: Float, index: Int): Boolean {
        edgeEffects[index].onPullDistance(pullDistance, displacement)
        return !edgeEffects[index].isFinished
    }

    fun release() {
        for (i in 0..3) {
            edgeEffects[i].onRelease()
            edgeEffects[i].isFinished
        }
    }

    companion object {
        val ROTATION_ANGLES = intArrayOf(270, 0, 90, 180)
    }
}
