/*
 * Holds one entry of a call-recording search exchange: the request or answer text with its matched
 * call log, contact details, recording path, similarity score, summary and optional feedback.
 * Every field has a default, so callers set only what they need.
 */
package app.ai.recording

import app.calllog4.BaseCallLog
import kotlin.random.Random

/**
 * By default messageId is a seeded random Long taken modulo 10, so it lies in -9..9 and values can
 * repeat, and messageTime is the current time plus 10,000,000 ms.
 */
data class AiCallRecordingSearchAnswer(
    val isAnswer: Boolean = false,
    var callLog: BaseCallLog = BaseCallLog(),
    val requestText: String? = "",
    val answerText: String? = "",
    val messageId: Long = (Random(System.nanoTime()).nextLong() % 10),
    var callCreationTime: Long = System.currentTimeMillis(),
    val messageTime: Long = System.currentTimeMillis() + 10000000,
    var number: String? = "",
    var resultMessage: String? = "",
    val isOrigin: Boolean = true,
    var displayName: String? = null,
    val tag: String? = "",
    val lookupUri: String? = "content://com.android.contacts/contacts",
    var recordPath: String? = null,
    val isLatest: Boolean = false,
    var isHeadOfSnippet: Boolean = false,
    val presentation: CallLogItemBinder = CallLogItemBinder.PRESENTATION_DEFAULT,
    var similarScore: Float = 0f,
    var summaryTitle: String = "",
    val summary: String = "",
    var searchFeedback: AiCallRecordingSearchFeedback? = null,
)
