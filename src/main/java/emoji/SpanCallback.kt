package emoji

import androidx.emoji2.text.TypefaceEmojiRasterizer

/**
 * Called for each emoji found while text is processed: applySpan marks the emoji's range and
 * returns whether processing goes on; getResult gives the spanned text, or null when no span was
 * applied.
 */
interface SpanCallback {
    fun applySpan(text: CharSequence, start: Int, end: Int, u: TypefaceEmojiRasterizer): Boolean

    fun getResult(): Any?
}
