/*
 * Resets panes on a TwoPaneController. Mode 0 returns both panes to x and translation zero, and
 * any other mode settles the split weights.
 */
package app.pane

internal class PaneStateTask(
    private val controller: TwoPaneController,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                controller.rightPane.x = 0f
                controller.leftPane.x = 0f
                controller.rightPane.translationX = 0f
                controller.leftPane.translationX = 0f
            }

            else -> {
                controller.clampSplitWeights()

                // Dialtacts weights are reset only when the screen size class changed. Other modes
                // take default weights, and neither case applies during a drag.
                if (controller.paneMode == PaneMode.DIALTACTS && controller.wasLargeScreen != controller.isLargeScreen && !controller.isDragging) {
                    controller.setDialtactsWeights()
                } else if (controller.paneMode != PaneMode.DIALTACTS && !controller.isDragging) {
                    controller.setDefaultWeights()
                }

                controller.reapplyWeights()
            }
        }
    }
}
