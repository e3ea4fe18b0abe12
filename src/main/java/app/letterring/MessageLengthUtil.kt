package app.letterring

import java.nio.charset.Charset

/**
 * The length of a lettering (call message) text as the network counts it: its size in KSC5601
 * (EUC-KR) bytes, so a Latin letter counts 1 and a Hangul syllable 2. The messages allow 16, that
 * is 8 Korean or 16 Latin characters (the "max length" toast says both).
 */
object MessageLengthUtil {
    @JvmField
    val KSC5601: Charset = Charset.forName("EUC-KR")

    @JvmStatic
    fun getLength(text: String?): Int = text?.toByteArray(KSC5601)?.size ?: 0
}
