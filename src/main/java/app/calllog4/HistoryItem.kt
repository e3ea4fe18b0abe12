package app.calllog4

/**
 * equals and hashCode cover the same five fields a data class would. recent, email and calendar
 * compare through their own equals, and a null calendar equals only null.
 */
data class HistoryItem(
    val type: CallType2,
    val date: Long,
    val recent: BaseCallLog,
    val email: BaseEmail,
    val calendar: BaseCalendar?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryItem) return false
        if (type != other.type) return false
        if (date != other.date) return false
        if (recent != other.recent) return false
        if (email != other.email) return false
        if (calendar != other.calendar) return false
        return true
    }

    override fun hashCode(): Int {
        var r = type.hashCode()
        r = 31 * r + date.hashCode()
        r = 31 * r + recent.hashCode()
        r = 31 * r + email.hashCode()
        r = 31 * r + (calendar?.hashCode() ?: 0)
        return r
    }

    /**
     * The group an entry of a group call belongs to (HistoryItemGenerator collects consecutive
     * group-call entries of one group): the call log's group call id as a number, -1 when the
     * entry has none, the same "no group" value as CallLogItem.groupId.
     */
    val groupId: Long
        get() = recent.groupCallId?.toLongOrNull() ?: -1L

    companion object {
        /**
         * The item as the history loaders (app.calldata) deliver it, in this class's types: the
         * call log goes through CallLogTypeUtil.toListItemModel (an absent one becomes an empty
         * log), the email and calendar entry are copied field by field.
         */
        @JvmStatic
        fun fromLoaded(item: app.calldata.HistoryItem): HistoryItem = HistoryItem(
            item.type,
            item.date,
            app.calllog9.CallLogTypeUtil.toListItemModel(item.recent ?: app.calldata.BaseCallLog()),
            BaseEmail().also { e ->
                item.email?.let {
                    e.id = it.id
                    e.mailboxType = it.mailboxType
                    e.timeStamp = it.timeStamp
                    e.fromList = it.fromList
                    e.toList = it.toList
                    e.subject = it.subject
                    e.snippet = it.snippet
                    e.type = it.type
                    e.label = it.label
                }
            },
            item.calendar?.let {
                BaseCalendar().also { c ->
                    c.eventId = it.eventId
                    c.title = it.title
                    c.isAllDay = it.isAllDay
                    c.dtstart = it.dtstart
                    c.dtend = it.dtend
                    c.isOrganizer = it.isOrganizer
                }
            }
        )
    }

    override fun toString(): String {
        return "HistoryItem(" +
                "type=$type, " +
                "date=$date, " +
                "recent=$recent, " +
                "email=$email, " +
                "calendar=$calendar" +
                ")"
    }
}
