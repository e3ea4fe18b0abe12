package searchaction

/**
 * Told when the search screen's voice input is asked for; isHoneyBoard says whether the
 * keyboard's own speech recognizer is to handle it rather than the platform's.
 */
interface VoiceSearchListener {
    fun onVoiceSearch(isHoneyBoard: Boolean)
}
