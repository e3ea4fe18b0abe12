/*
 * Holds the five options that CallLogQueryBuilder reads when it builds a selection. equals and
 * hashCode cover all five, so equal bundles always request the same set of filters.
 */
package app.calllog

import app.common.util.HashUtils
import app.regex.StringUtils as StringBuilderUtils

/**
 * vvmIncluded matters only when voiceMailIncluded is true. A null or empty simSerial means no SIM
 * filter.
 */
class CallLogsBundle(
    val voiceMailIncluded: Boolean,
    val messageIncluded: Boolean,
    val blockedIncluded: Boolean,
    val vvmIncluded: Boolean,
    val simSerial: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallLogsBundle) {
            return false
        }
        val otherCallLogsBundle = other
        if (voiceMailIncluded != otherCallLogsBundle.voiceMailIncluded) {
            return false
        }
        if (messageIncluded != otherCallLogsBundle.messageIncluded) {
            return false
        }
        if (blockedIncluded != otherCallLogsBundle.blockedIncluded) {
            return false
        }
        if (vvmIncluded != otherCallLogsBundle.vvmIncluded) {
            return false
        }
        if (simSerial != otherCallLogsBundle.simSerial) {
            return false
        }
        return true
    }

    /**
     * Chains the four booleans with multiplier 31 in declaration order, then adds the hash of
     * simSerial, or 0 when it is null. This keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        return HashUtils.combineBooleanHash(
            HashUtils.combineBooleanHash(
                HashUtils.combineBooleanHash(voiceMailIncluded.hashCode() * 31, messageIncluded, 31),
                blockedIncluded,
                31
            ),
            vvmIncluded,
            31
        ) + (simSerial?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringBuilderUtils.wrapWithSuffix(
            StringBuilder()
                .append("CallLogsBundle(isVoiceMailIncluded=")
                .append(voiceMailIncluded)
                .append(", isMessageIncluded=")
                .append(messageIncluded)
                .append(", isBlockedIncluded=")
                .append(blockedIncluded)
                .append(", isVvmIncluded=")
                .append(vvmIncluded)
                .append(", simSerial="),
            simSerial,
            ")"
        )
    }
}
