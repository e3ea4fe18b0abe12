package contactmodel

import java.util.function.Supplier
import voice.VoiceDisposableImpl

/**
 * Builds, for Decorator.decorate, the model the kind names. Kind 24 (DialerDependencies' voice slot, cast to
 * VoiceDisposable) is the voice playback holder, as AppGraph builds its own. No other kind is built in this tree.
 */
class ServiceFactory2(val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        24 -> VoiceDisposableImpl()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
