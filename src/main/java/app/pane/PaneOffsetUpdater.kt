/*
 * Places two panes and the split bar between them along x from a starting offset, and reverses the
 * pane order in right-to-left layouts. The split bar's width is read when the task runs.
 */
package app.pane

import android.view.View

internal class PaneOffsetUpdater(
    private val controller: TwoPaneController,
    private val offsetX: Float,
    private val widthLeft: Int,
    private val centered: Boolean,
    private val widthRight: Int,
) : Runnable {
    override fun run() {
        val isRtl = controller.container.layoutDirection == View.LAYOUT_DIRECTION_RTL

        if (isRtl) {
            controller.rightPane.x = offsetX
            controller.splitBar.x =
                offsetX + widthLeft - if (!centered) controller.splitBar.width / 2 else 0
            controller.leftPane.x =
                controller.splitBar.x + if (!centered) controller.splitBar.width / 2 else controller.splitBar.width
        } else {
            controller.leftPane.x = offsetX
            // With offset 0, widthRight 300 and a bar 20 wide, an uncentered bar sits at 290 and
            // the next pane at 300. A centered bar sits at 300 and the next pane at 320.
            controller.splitBar.x =
                offsetX + widthRight - if (!centered) controller.splitBar.width / 2 else 0
            controller.rightPane.x =
                controller.splitBar.x + if (!centered) controller.splitBar.width / 2 else controller.splitBar.width
        }

        // Raised last so the bar draws above both panes.
        controller.splitBar.bringToFront()
    }
}
