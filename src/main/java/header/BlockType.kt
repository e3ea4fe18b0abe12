package header

import com.samsung.android.dialer.R

/**
 * The three kinds of blocked call that the block statistic screen counts, each with the title of
 * its category row. BlockStatisticFragment maps each to the matching blocked call log filter.
 */
enum class BlockType(@JvmField val textRes: Int) {
    RISK(R.string.blocked_risk_call),
    SPAM(R.string.blocked_spam_call),
    MANUAL(R.string.blocked_manual_call),
}
