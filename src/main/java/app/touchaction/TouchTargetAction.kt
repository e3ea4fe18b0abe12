package app.touchaction

import app.touch.TouchTargetDelegate

/**
 * One step of building a touch-target delegate: the button layout task (DispatchTask kind 14)
 * queues one per button (adding that button with its padding as insets), and a last one that
 * installs the delegate; MultiTaskRunnable kind 21 runs them all on one new delegate.
 */
fun interface TouchTargetAction {
    fun accept(delegate: TouchTargetDelegate)
}
