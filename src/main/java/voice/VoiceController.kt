package voice

import app.lifecycle.Disposable

/** The voice controller AppComponents keeps (ComponentSupplier slot 29) and disposes. */
// Only user AppComponents builds it through ComponentSupplier and disposes it; it holds nothing else.
class VoiceController : Disposable
