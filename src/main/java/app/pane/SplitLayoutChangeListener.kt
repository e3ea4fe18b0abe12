package app.pane

import android.view.View

/**
 * Waits for the pane container's next layout (its width is 0 before that), then applies the split
 * weights it was given and removes itself, so it runs once.
 */
internal class SplitLayoutChangeListener(
    private val controller: TwoPaneController,
    private val leftWeight: Float,
    private val rightWeight: Float,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        TwoPaneController.applySplitWeights(controller, leftWeight, rightWeight)
    }
}
