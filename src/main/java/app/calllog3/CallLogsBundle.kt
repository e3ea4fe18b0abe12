/*
 * Carries the SIM identifiers and inclusion flags that CallLogQueries reads to build call-log
 * selections. Equality, hashing and printing cover all six fields.
 */
package app.calllog3

/**
 * simSerial feeds the iccId LIKE match and simNumber feeds the phone_account_address match in
 * buildSubscriptionFilter.
 */
class CallLogsBundle(
    val simSerial: String?,
    val simNumber: String?,
    val voiceMailIncluded: Boolean,
    val messageIncluded: Boolean,
    val unifiedCallLogIncluded: Boolean,
    val blockedIncluded: Boolean
) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallLogsBundle) {
            return false
        }
        if (voiceMailIncluded != other.voiceMailIncluded) {
            return false
        }
        if (messageIncluded != other.messageIncluded) {
            return false
        }
        if (unifiedCallLogIncluded != other.unifiedCallLogIncluded) {
            return false
        }
        if (blockedIncluded != other.blockedIncluded) {
            return false
        }
        if (simSerial != other.simSerial) {
            return false
        }
        if (simNumber != other.simNumber) {
            return false
        }
        return true
    }

    /**
     * The order differs from the constructor but matches equals. Each nullable string hashes as 0
     * when null, so equal bundles always hash alike.
     */
    override fun hashCode(): Int {
        var result = voiceMailIncluded.hashCode()
        result = result * 31 + messageIncluded.hashCode()
        result = result * 31 + unifiedCallLogIncluded.hashCode()
        result = result * 31 + blockedIncluded.hashCode()
        result = result * 31 + (simSerial?.hashCode() ?: 0)
        return result * 31 + (simNumber?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The labels carry an "is" prefix that the property names lack.
        return "CallLogsBundle(isVoiceMailIncluded=" + voiceMailIncluded + ", isMessageIncluded=" + messageIncluded + ", isUnifiedCallLogIncluded=" + unifiedCallLogIncluded + ", isBlockedIncluded=" + blockedIncluded + ", simSerial=" + simSerial + ", simNumber=" + simNumber + ")"
    }
}
