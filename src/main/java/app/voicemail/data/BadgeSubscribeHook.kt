package app.voicemail.data

import android.net.Uri
import app.Logger2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Error hook of the voicemail badge stream (kind 0): logs the failure with the watched mailbox
 * URI. The error itself still reaches the subscriber, which reports it as a badge count error.
 */
class BadgeSubscribeHook(
    @JvmField val uri: Uri,
    @JvmField val kind: Int,
    @JvmField val subject: PublishSubject<Any>
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger2.warn("VisualVoiceMailDataSource", "listenVvmBadgeCountChange failed for $uri : $error")
    }
}
