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
