/*
 * Groups three optional AdBadge values, but equality and hashing use only the voice mail badge's
 * uri and ignore the other two.
 */
package call.history

data class HistoryRecordInfo(
        val callRecordInfo: AdBadge?,
        val answeringMessageInfo: AdBadge?,
        val voiceMailInfo: AdBadge?) {

    /**
     * Two records that both lack a voice mail badge compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is HistoryRecordInfo) {
            return this.voiceMailInfo?.uri == other.voiceMailInfo?.uri
        }
        return false
    }

    override fun hashCode(): Int {
        return voiceMailInfo?.uri?.hashCode() ?: 0
    }
}
