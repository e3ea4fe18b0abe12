package app.missedcall

/**
 * Supplies the notification channel ids or the helper instance selected by [id].
 *
 * @see defaultChannelIds
 * @see twoPhoneChannelIds
 * @see missedCallHelper
 * @see secondaryHelper
 */
class ChannelListSupplier(
    private val id: Int
) : () -> Any? {
    /**
     * Ids 0 and 1 yield String arrays, while 2 and every other id yield helper objects. Callers
     * cast the result, so the cast must match the id.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> arrayOf("missedCall", "voicemail")
            1 -> arrayOf("missedCallForTwoPhone")
            2 -> CallLogNotificationStarter.missedCallHelper
            else -> CallLogNotificationStarter.helper
        }
    }
    
    companion object {
        val defaultChannelIds = ChannelListSupplier(0)
        val twoPhoneChannelIds = ChannelListSupplier(1)
        val missedCallHelper = ChannelListSupplier(2)
        val secondaryHelper = ChannelListSupplier(3)
    }
}
