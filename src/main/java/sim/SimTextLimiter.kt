package sim

import com.android.internal.telephony.uicc.IccUtils

/**
 * Measures text the way the SIM stores it in a phonebook (ADN) name field: GSM 8-bit packed when
 * every character is in the GSM alphabet, otherwise UCS2 (a 0x80 tag byte, then two bytes a
 * character). RawContactDelta.trimToSimLength compares the size with the slot's name length.
 */
object SimTextLimiter {
    @JvmStatic
    fun measure(text: String): ByteArray = IccUtils.stringToAdnStringField(text)
}
