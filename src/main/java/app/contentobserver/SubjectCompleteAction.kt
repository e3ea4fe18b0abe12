package app.contentobserver

import app.Logger2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.Subject

/**
 * Error step of the call history (history2) presenter's firewall observers: when the change stream
 * fails, the error is logged and the subject the content observer feeds is completed, so no later
 * change is pushed into a finished stream. kind 3: the block list stream; kind 4: the firewall
 * black number stream.
 */
class SubjectCompleteAction(
    @JvmField val subject: Subject<*>,
    @JvmField val kind: Int
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger2.error("CallHistoryListenerManager", "observer stream ($kind) error : " + error.message)
        subject.onComplete()
    }
}
