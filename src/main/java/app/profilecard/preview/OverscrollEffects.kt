/*
 * Holds four EdgeEffect glows, each paired with an offset pair, and tracks active and last edge
 * indices. pullEdge drives one glow, and release lets all four relax.
 */
package app.profilecard.preview

import android.content.Context
import android.widget.EdgeEffect

class OverscrollEffects(context: Context) {

    val edgeEffects: Array<EdgeEffect> = Array(4) { EdgeEffect(context) }

    val edgeOffsets = Array(4) { IntArray(2) }

    var activeEdge = 0

    var lastEdge = 0

    /**
     * edge indexes fixed four-element arrays, so it must be 0 to 3; returns true while that glow
     * is still animating.
     */
    fun pullEdge(deltaX: Float, deltaY: Float, edge: Int): Boolean {
        edgeEffects[edge].onPullDistance(deltaX, deltaY)
        return !edgeEffects[edge].isFinished
    }

    fun release() {
        for (i in 0 until 4) {
            edgeEffects[i].onRelease()
            edgeEffects[i].isFinished
        }
    }

    companion object {
        /**
         * Holds one rotation angle in degrees per edge index.
         */
        val ANGLES = intArrayOf(270, 0, 90, 180)
    }
}
