package app.calllog8

/**
 * Receives the three ends of an animation that AnimatorCallback (kind 3) runs for it: the start,
 * a cancel, and the finish. A cancelled animation still reports onFinished after onCancelled,
 * because AnimatorCallback forwards each animator event as it comes.
 */
interface ProfileSource {
    fun onStarted()

    fun onCancelled()

    fun onFinished()
}
