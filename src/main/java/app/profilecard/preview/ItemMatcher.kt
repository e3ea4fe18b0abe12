/*
 * Acts as a one-argument function whose behavior is chosen by flag. Flag 0 compares a FontType's
 * displayName with the stored text, flag 1 compares a PhoneAccountHandle id with it, and any other
 * flag returns a string built from the stored text. The no-argument constructor uses a two-space
 * text with flag 3, which takes the string branch.
 */
package app.profilecard.preview

import android.telecom.PhoneAccountHandle
import app.regex.StringUtils
import app.util4.ModelNameUtils

class ItemMatcher(private val text: String, private val flag: Int) : Function1<Any?, Any> {

    constructor() : this("  ", 3)

    override fun invoke(any: Any?): Any {
        when (flag) {
            0 -> {
                val fontType = any as FontType
                return fontType.displayName == text
            }
            1 -> {
                val phoneAccountHandle = any as PhoneAccountHandle
                val id = phoneAccountHandle.id
                return text == id
            }
            else -> {
                // Blank values are padded to at least the prefix length, others get the prefix prepended.
                var _text = any as String
                if (!StringUtils.isBlank(_text)) {
                    _text = ModelNameUtils.concatStrings(text, _text)
                } else if (_text.length < text.length) {
                    _text = text
                }
                return _text
            }
        }
    }
}
