package app.repository.voicemail

import android.content.ContentResolver

/**
 * The voicemail repository the voicemail model reads, on the application's resolver.
 */
class VoicemailRepository(@JvmField val resolver: ContentResolver)
