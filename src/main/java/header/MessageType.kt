package header

import com.samsung.android.dialer.R

/**
 * The message shown by a header row of the block statistic list. textRes is the description text,
 * where %1$s and %2$s mark the link to the call settings; -1 means a header without description.
 */
enum class MessageType(@JvmField val textRes: Int) {
    /** Asks to turn on spam call blocking; shown only while it is off. */
    TURN_ON_SPAM_CALL(R.string.block_statistic_turn_on_spam_call),

    /** A plain spacer header. */
    EMPTY(-1),
}
