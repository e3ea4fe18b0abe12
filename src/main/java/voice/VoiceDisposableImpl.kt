package voice

import playback.VoiceDisposable

/** The voice playback holder AppGraph builds for its dispatcher slot and disposes with the graph. */
// Only user AppGraph builds it with no arguments, casts it to VoiceDisposable and disposes it.
class VoiceDisposableImpl : VoiceDisposable
