package app.ai.recording

/**
 * How an AI call-recording search answer is presented in the answer list. Only the default form is
 * used (AiCallRecordingSearchAnswer.presentation); written from that use.
 */
enum class CallLogItemBinder {
    PRESENTATION_DEFAULT
}
