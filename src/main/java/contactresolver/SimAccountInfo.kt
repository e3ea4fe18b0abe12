package contactresolver

/**
 * One phone or email row of a contact's data, as the history lookup reads it (BackgroundTask's
 * getHistoryItem): [mimeType], [data] (data1: the number or address), [type] (data2),
 * [label] (data3) and, for phone rows, [normalizedNumber] (data4).
 */
class SimAccountInfo(
    @JvmField val mimeType: String?,
    @JvmField val data: String?,
    @JvmField val type: Int?,
    @JvmField val label: String?,
    @JvmField val normalizedNumber: String?
)
