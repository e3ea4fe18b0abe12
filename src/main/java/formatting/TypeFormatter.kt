package formatting

/**
 * Post-processing for the dialer's as-you-type number formatting (app.ui2.DialerPhoneNumberWatcher).
 * The platform PhoneNumberFormattingTextWatcher formats the text first; this object then tidies
 * its output and maps the caret from the typed text onto the formatted text.
 *
 * Only separators are ever added or removed: the dialable characters (digits, '+', '*', '#',
 * ',', ';' and letters) keep their order, which is what lets the caret be mapped by counting them.
 */
object TypeFormatter {

    /** Characters the formatter inserts between digit groups. */
    private fun isSeparator(c: Char): Boolean =
        c == ' ' || c == '-' || c == '(' || c == ')' || c == '.' || c == '/' || c == '\u00a0'

    /** A character that is part of the number itself (not formatting). */
    private fun isDialable(c: Char): Boolean = !isSeparator(c)

    /**
     * Tidies [output], the platform formatter's result for [countryCode] (null: the device's
     * country). While a delete is in progress ([deleteInProgress]), separators left at the end of
     * the text are dropped, so a backspace right after a group removes the digit instead of
     * bouncing off a separator the formatter put back. Separators are also never left at the very
     * start of the text. Any other text is returned unchanged.
     */
    @JvmStatic
    fun formatNumber(output: String, countryCode: String?, deleteInProgress: Boolean): String {
        if (output.isEmpty()) {
            return output
        }
        var begin = 0
        var end = output.length
        // An opening parenthesis can legitimately start a formatted number, e.g. "(02) 1234".
        while (begin < end && isSeparator(output[begin]) && output[begin] != '(') {
            begin++
        }
        if (deleteInProgress) {
            while (end > begin && isSeparator(output[end - 1])) {
                end--
            }
        }
        // With nothing dialable left the text is cleared rather than kept as bare separators.
        if (output.substring(begin, end).none { isDialable(it) }) {
            return ""
        }
        return output.substring(begin, end)
    }

    /**
     * Maps caret [position] in [input] (the text before formatting) onto [output] (the text after
     * formatting): the caret stays after the same number of dialable characters. On a delete the
     * caret is kept before any separators that follow it, otherwise after them, so typing continues
     * after the group separator the formatter added. The result is always within 0..output.length.
     */
    @JvmStatic
    fun adjustCursorPosition(position: Int, input: String, output: String, deleteInProgress: Boolean): Int {
        if (position <= 0) {
            return 0
        }
        val limit = minOf(position, input.length)
        var dialableBefore = 0
        for (i in 0 until limit) {
            if (isDialable(input[i])) {
                dialableBefore++
            }
        }
        if (dialableBefore == 0) {
            // Only separators before the caret: keep it at the start of the number.
            return if (deleteInProgress) 0 else leadingSeparators(output)
        }
        var seen = 0
        var index = 0
        while (index < output.length) {
            if (isDialable(output[index])) {
                seen++
                if (seen == dialableBefore) {
                    index++
                    break
                }
            }
            index++
        }
        if (seen < dialableBefore) {
            return output.length
        }
        if (!deleteInProgress) {
            while (index < output.length && isSeparator(output[index]) && output[index] != '(') {
                index++
            }
        }
        return index
    }

    private fun leadingSeparators(text: String): Int {
        var i = 0
        while (i < text.length && isSeparator(text[i])) {
            i++
        }
        return i
    }
}
