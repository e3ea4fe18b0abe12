@file:JvmName("ActionIconRules")

package contact.util

import android.text.BidiFormatter
import android.text.TextDirectionHeuristic
import app.Logger2

/**
 * Whether a phone number row shows its call button: on a voice-capable device, or on a CMC
 * (call and message continuity) secondary device, which places calls through the primary phone.
 */
fun isCallIconShown(tag: String, isVoiceCapable: Boolean, cmcEnabled: Boolean): Boolean {
    val shown = isVoiceCapable || cmcEnabled
    Logger2.debug(tag, "isCallIconShown : $shown (voice capable : $isVoiceCapable, cmc : $cmcEnabled)")
    return shown
}

/**
 * Whether a phone number row shows its message button: when the device can send SMS, or on a CMC
 * secondary device, which sends messages through the primary phone.
 */
fun isMessageIconShown(tag: String, smsEnabled: Boolean, cmcEnabled: Boolean): Boolean {
    val shown = smsEnabled || cmcEnabled
    Logger2.debug(tag, "isMessageIconShown : $shown (sms capable : $smsEnabled, cmc : $cmcEnabled)")
    return shown
}

/**
 * The text wrapped in Unicode direction marks for the given direction, so a number keeps its
 * digit order inside right-to-left text.
 */
fun wrapWithBidi(text: String?, heuristic: TextDirectionHeuristic): String? =
    BidiFormatter.getInstance().unicodeWrap(text, heuristic)
