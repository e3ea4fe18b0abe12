package app.fenmevan

import android.app.PendingIntent
import app.calldata.NewVoiceMail

/**
 * The new-voicemail notification's content: VoiceMailDataCallback builds it from the unread
 * voicemails (title, the joined caller names, the text that embeds them, the SIM icon and the
 * intent that opens the visual voicemail tab), and the notifier (CallbackDispatcher kind 27)
 * posts it.
 */
class VoiceMailData {
    @JvmField var voiceMails: List<NewVoiceMail> = emptyList()
    @JvmField var title: String? = null
    @JvmField var names: String? = null
    @JvmField var text: String? = null
    @JvmField var iconResId: Int = 0
    @JvmField var pendingIntent: PendingIntent? = null
}
