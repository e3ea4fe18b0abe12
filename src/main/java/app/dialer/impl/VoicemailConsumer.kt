package app.dialer.impl

import dialpadimpl.DialpadVoicemailImpl
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer of the voicemail badge stream. kind 0: a new badge count; kind 1: the stream's error.
 */
class VoicemailConsumer(val target: DialpadVoicemailImpl, val kind: Int) : Consumer<Any> {

    override fun accept(payload: Any) {
        when (kind) {
            0 -> target.onBadgeCountChanged(payload)
            else -> target.onBadgeCountError(payload as Throwable)
        }
    }
}
