/*
 * Carries the inputs for one voicemail playback. callId is the only argument without a default,
 * and each instance gets a new LetterTileImageProvider(12) unless one is passed.
 */
package voicemail.player

import android.net.Uri
import app.drawable.badge.LetterTileImageProvider

data class VoicemailPlayerData(
    val uri: Uri?,
    val startPlayingImmediately: Boolean = false,
    val isVoicemail: Boolean = false,
    val isFenmeVanVoiceMessage: Boolean = false,
    val isAnsweringMessage: Boolean = false,
    val isOnDeviceVoicemail: Boolean = false,
    val filePath: String? = null,
    val saLogEventListener: LetterTileImageProvider = LetterTileImageProvider(12),
    val callId: Long
)
