package text

/** String helpers of the call-recording file checks (recording.RecordingFileResolver). */
object StringHelpers {
    /**
     * Whether [text] holds [other], ignoring case when [ignoreCase] is set. A null text holds
     * nothing: containsText("/sdcard/AnswerMemo/a.m4a", "AnswerMemo/", false) is true.
     */
    @JvmStatic
    fun containsText(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)

    /**
     * [text] shortened for a log line so a whole file path is not written out: its last [count]
     * characters after "...", or the text itself when it is no longer than that.
     * trimForLog(7, "/storage/Call/rec.m4a") gives "...rec.m4a".
     */
    @JvmStatic
    fun trimForLog(count: Int, text: String?): String {
        if (text == null) {
            return "null"
        }
        return if (text.length <= count) text else "..." + text.substring(text.length - count)
    }
}
