package app.runnables

import app.dialpad5.FoldStateListener

/**
 * Posted to the UI thread with a fold state listener and the state to deliver.
 * kind 6 = the keypad's half-fold state (DialpadFragment.onResume).
 */
class FoldStateRunnable(val target: Any?, val value: Boolean, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as FoldStateListener).onFoldStateChanged(value)
        }
    }
}
